/*
 * Full-screen activity that shows one Mimo splash ad for an AdItemParam handed over by
 * MiAdsAgent.openSplash. onCreate takes the param from the static map using the intent's id extra,
 * then creates a splash worker on the decor view and starts loadAndShow. SDK callbacks reach the
 * activity through SplashListener and report open, click and failure to the param. Dismissal or
 * failure finishes the activity, and onDestroy marks the param closed and recycles the worker.
 */
package com.brirator.plugins.ads;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brirator.framework.ads.AdItemParam;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MiSplashActivity extends Activity {
	private static final String TAG = MiAdsAgent.TAG;

	/**
	 * Filled by putAdItemParam before startActivity and emptied by initParams, so each param is
	 * claimed by only one activity.
	 */
	private static HashMap<Integer,AdItemParam> mAdItemParams = new HashMap<>();
	private AdItemParam mAdItemParam;
	private IAdWorker mWorker;

	public static void putAdItemParam(AdItemParam param){
		mAdItemParams.put(param.getId(), param);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a matching param the activity closes at once; openFail runs only when a param
		// was found.
		if (!initParams()){
			if ( mAdItemParam != null ){
				mAdItemParam.openFail();
			}
			finish();
			return;
		}
		try {

			mWorker = AdWorkerFactory.getAdWorker(this, (ViewGroup) getWindow().getDecorView(), new SplashListener(this),AdType.AD_SPLASH);
			mWorker.loadAndShow(mAdItemParam.getAdId());
		}catch (Throwable e){
			mAdItemParam.openFail();
			finish();
		}
	}

	private boolean initParams(){
		try{
			// A missing extra yields -1, which finds no entry, so the method returns false.
			int id = getIntent().getIntExtra("id",-1);
			mAdItemParam = mAdItemParams.get(id);
			mAdItemParams.remove(id);
			return mAdItemParam != null;
		}catch(Throwable e){
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//在加载广告或者展示广告的时候无法处理back键事件
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onAdPresent() {
		Log.d(TAG, "SplashAd onADPresent");
		mAdItemParam.openSuccess();
		mAdItemParam.setStatusOpened();
	}

	public void onAdClick() {
		Log.d(TAG, "SplashAd onADClicked");
		mAdItemParam.onClicked();
	}

	public void onAdDismissed() {
		Log.d(TAG, "SplashAd onAdDismissed");
		closeAd();
	}

	public void onAdFailed(String error) {
		Log.d(TAG, "SplashAd onAdFailed: " + error );
		mAdItemParam.openFail();
		closeAd();
	}

	public void onAdLoaded() {
		Log.d(TAG, "SplashAd onAdLoaded");
	}

	@Override
	protected void onPause() {
		// Passing 0 for both animations removes the transition when the splash closes.
		overridePendingTransition(0, 0);
		super.onPause();
	}


	public void closeAd() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Marking the param closed here covers every exit path, including failed loads and early
		// finishes.
		if ( mAdItemParam != null){
			mAdItemParam.setStatusClosed();
		}

		if ( mWorker != null ) {
			try{
				mWorker.recycle();
				mWorker = null;
			} catch ( Throwable e ){
			}
		}
		super.onDestroy();
	}

	static class SplashListener implements MimoAdListener {
		/**
		 * Weak so a late SDK callback cannot keep a finished activity alive; callbacks that arrive
		 * after collection are dropped.
		 */
		WeakReference<MiSplashActivity> mWeakReference;
		public SplashListener( MiSplashActivity splashActivity ){
			mWeakReference = new WeakReference<>(splashActivity);
		}

		@Override
		public void onAdPresent() {
			if (mWeakReference.get()!=null){
				mWeakReference.get().onAdPresent();
			}
		}

		@Override
		public void onAdClick() {
			if (mWeakReference.get()!=null){
				mWeakReference.get().onAdClick();
			}
		}

		@Override
		public void onAdDismissed() {
			if (mWeakReference.get()!=null){
				mWeakReference.get().onAdDismissed();
			}
		}

		@Override
		public void onAdFailed(String error) {
			if (mWeakReference.get()!=null){
				mWeakReference.get().onAdFailed(error);
			}
		}

		@Override
		public void onAdLoaded(int i) {
			if (mWeakReference.get()!=null){
				mWeakReference.get().onAdLoaded();
			}
		}

		@Override
		public void onStimulateSuccess() {
		}
	}
}
