/*
 * Adapts the Mimo ad SDK to the framework's BaseAdAgent for splash, interstitial and banner ads;
 * the video methods do nothing. Every load path first calls initSdk with the item's ad-source id,
 * which returns true when the SDK can be used for that id and false when it cannot. Interstitial
 * and banner workers are kept in maps keyed by the AdItemParam id, so the open, remove and retry
 * callbacks all find the same worker, and removal recycles the worker and drops its entry. Splash
 * ads are handed to MiSplashActivity through a static map plus an intent extra carrying the id.
 * Failed loads are retried on the LyThread handler after a delay, and the retry holds the activity
 * only weakly.
 */
package com.brirator.plugins.ads;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirator.framework.LySdk;
import com.brirator.framework.LyThread;
import com.brirator.framework.ads.AdItemParam;
import com.brirator.framework.ads.AdSourceParam;
import com.brirator.framework.ads.BaseAdAgent;
import com.brirator.framework.utils.SysConfig;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MiAdsAgent extends BaseAdAgent {
    public static final String TAG = "MiAdsAgent";
    public static final String AGENTNAME = "MiAd";

    private static final int REQUEST_PERMISSIONS_CODE = 102;
    /**
     * Single shared agent, created on the first getInstance call.
     */
    private static MiAdsAgent mInstance;

    /**
     * Banner container FrameLayouts keyed by AdItemParam id; removeBanner detaches each one
     * through removeAdView before dropping the entry.
     */
    private HashMap<Integer, View> mBannerAdViewMap = new HashMap<>();
    /**
     * Interstitial workers keyed by AdItemParam id; openInterstitial shows from here, and
     * removeInterstitial recycles the worker and clears the entry.
     */
    private HashMap<Integer, IAdWorker> mInterstitialAdMap = new HashMap<>();
    /**
     * Banner workers keyed by the same id as mBannerAdViewMap, so one removeBanner call clears
     * both maps.
     */
    private HashMap<Integer, IAdWorker> mBannerAdMap = new HashMap<>();

    /**
     * Checked against 3 in the banner retry rule and set back to 0 by banner onAdLoaded.
     */
    private int mBannerFailCount = 0;
    /**
     * Shared by all interstitial items: each failure increments it, a retry is scheduled only
     * while it is at most 3, and onAdLoaded resets it to 0.
     */
    private int mInterstitialFailCount = 0;

    /**
     * initSdk compares the requested app id against this value.
     */
    private String mCurrentInitedSdkAppid;


    public static MiAdsAgent getInstance()
    {
        if(mInstance == null){
            mInstance = new MiAdsAgent();
        }
        return mInstance;
    }

    /**
     * Multiplies by the system display density and rounds to whole pixels; for example, 54 dp at
     * density 2.0 gives 108 px.
     */
    public static int dpToPx( float dp )
    {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public boolean init(Activity activity)
    {
        // Runtime requests apply only when the device runs M or later and the app targets M or
        // later, because otherwise permissions are granted at install. The request is
        // asynchronous, so onInitFinish runs without waiting for the user's answer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && SysConfig.getTargetSdkVersion() >= Build.VERSION_CODES.M){
            checkAndRequestPermission(activity);
        }
        onInitFinish();
        return true;
    }

    @Override
    protected void loadAdSource(Activity activity, AdSourceParam adSourceParam) {
        // The ad-source id doubles as the SDK app id.
        initSdk(activity, adSourceParam.getId());
    }

    protected boolean initSdk(Activity activity, String mcAppId ){
        // A non-empty id equal to the stored one needs no further setup.
        if( !TextUtils.isEmpty(mCurrentInitedSdkAppid) && mcAppId.equals(mCurrentInitedSdkAppid)){
            return true;
        }

        // An empty id returns false, and every caller then marks the item load-failed.
        if( TextUtils.isEmpty(mcAppId) || mcAppId.equals(mCurrentInitedSdkAppid)){
            return false;
        }

        // Debug builds switch on the SDK's debug and stage modes before init is called.
        if( SysConfig.isDebug() ){
            MimoSdk.setDebugOn();
            MimoSdk.setStageOn();
        }
        // Initializes with the application object from LySdk rather than the passed activity.
        MimoSdk.init(LySdk.getInstance().getApplication(),mcAppId,"fake_app_key","fake_app_token");
        mCurrentInitedSdkAppid = mcAppId;
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission(@NonNull Activity activity) {
        // Collects the permissions that are still missing, then asks for all of them in a single
        // request.
        List<String> lackedPermission = checkPermission(activity);
        requestPermission(activity, lackedPermission);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private List<String> checkPermission(@NonNull Activity activity) {
        // Each of the three permissions is checked on its own and added when not granted; an empty
        // list means all of them are held.
        List<String> lackedPermission = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.INTERNET);
        }

        return lackedPermission;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(@NonNull Activity activity, List<String> permissions) {
        // Nothing is requested for an empty list. The user's answer comes back to the activity's
        // onRequestPermissionsResult under REQUEST_PERMISSIONS_CODE.
        if (permissions.size() > 0) {
            String[] permissionArray = new String[permissions.size()];
            permissions.toArray(permissionArray);
            ActivityCompat.requestPermissions(activity, permissionArray, REQUEST_PERMISSIONS_CODE);
        }
    }


    @Override
    protected void loadSplash(Activity activity, AdItemParam adItemParam) {
        // Splash loading only prepares the SDK; the ad itself is fetched later inside
        // MiSplashActivity.
        if ( !initSdk(activity,adItemParam.getAdSourceId())) {
            adItemParam.setStatusLoadFail();
            return;
        }
        adItemParam.setStatusLoadSuccess();
    }

    @Override
    protected void openSplash(Activity activity, AdItemParam adItemParam) {
        // The param object is not put in the intent; it is stored in MiSplashActivity's static
        // map, and the activity looks it up by the id extra.
        MiSplashActivity.putAdItemParam(adItemParam);
        Intent intent = new Intent(activity, MiSplashActivity.class);
        intent.putExtra("id", adItemParam.getId());
        activity.startActivity(intent);
    }

    /**
     * Video ads are not served by this agent, so load, open and close leave the item untouched.
     */
    @Override
    protected void loadVideo(Activity activity, AdItemParam adItemParam) {
    }

    @Override
    protected void openVideo(Activity activity, AdItemParam adItemParam) {

    }

    @Override
    protected void closeVideo(Activity activity, AdItemParam adItemParam) {

    }

    @Override
    protected void loadInterstitial(final Activity activity, final AdItemParam adItemParam) {
        if ( !initSdk(activity,adItemParam.getAdSourceId())) {
            adItemParam.setStatusLoadFail();
            return;
        }

        // Held weakly so a pending retry does not keep a destroyed activity alive; once the
        // reference is cleared, the retry ends with load-fail.
        final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        try {
            // Binding the worker to the decor view lets the interstitial draw over the whole
            // window.
            IAdWorker adWorker = AdWorkerFactory.getAdWorker(activity, (ViewGroup) activity.getWindow().getDecorView(), new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.e(TAG,"Interstitial onAdPresent");
                    adItemParam.setStatusOpened();
                    adItemParam.openSuccess();
                }

                @Override
                public void onAdClick() {
                    Log.e(TAG,"Interstitial onAdClick");
                    adItemParam.onClicked();
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG,"Interstitial onAdDismissed");
                    // Dismissal recycles and forgets the worker, so the next open needs a fresh
                    // load.
                    removeInterstitial(adItemParam);
                    adItemParam.setStatusClosed();
                }

                @Override
                public void onAdFailed(String message) {
                    Log.e(TAG,"Interstitial onAdFailed:" + message);
                    // Retry rule: failures 1 to 3 reload after 3 s, but only while the item is
                    // loading. For example, a fourth straight failure, or any other status,
                    // marks the item load-failed. The old worker is recycled first so the map
                    // never keeps a stale one.
                    ++ mInterstitialFailCount;
                    if( mInterstitialFailCount <= 3 && adItemParam.getStatus() == AdItemParam.STATUS_LOADING ){
                        removeInterstitial(adItemParam);
                        LyThread.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(weakActivity.get() == null){
                                    adItemParam.setStatusLoadFail();
                                    return;
                                }
                                // Each retry builds a new worker and listener; the counter is not
                                // reset here, so at most three retries chain.
                                loadInterstitial(weakActivity.get(),adItemParam);
                            }
                        },3000);
                    }else {
                        adItemParam.setStatusLoadFail();
                    }
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.e(TAG,"Interstitial onAdLoaded");
                    // Success resets the shared counter, so later failures get three fresh
                    // retries.
                    mInterstitialFailCount = 0;
                    adItemParam.setStatusLoadSuccess();
                }

                @Override
                public void onStimulateSuccess() {
                }
            }, AdType.AD_INTERSTITIAL);
            // The worker is stored before load, so a load that throws leaves it to be recycled
            // below.
            mInterstitialAdMap.put(adItemParam.getId(), adWorker);
            adWorker.load(adItemParam.getAdId());
        } catch ( Throwable e) {
            e.printStackTrace();
            removeInterstitial(adItemParam);
            // Setup failures count against the same three retries as load failures.
            if (++ mInterstitialFailCount > 3) {
                adItemParam.setStatusLoadFail();
                return;
            }
            LyThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(weakActivity.get() == null){
                        adItemParam.setStatusLoadFail();
                        return;
                    }
                    loadInterstitial(weakActivity.get(),adItemParam);
                }
            },3000);
        }
    }


    @Override
    protected void openInterstitial(Activity activity, AdItemParam adItemParam) {
        // Only a worker that exists and reports ready is shown; a missing, unready or throwing
        // worker falls through to cleanup and openFail.
        IAdWorker adWorker = mInterstitialAdMap.get(adItemParam.getId());
        if ( adWorker != null ){
            try {
                if(adWorker.isReady()) {
                    adWorker.show();
                    return;
                }
            }catch ( Exception e ){
                e.printStackTrace();
            }
        }
        // A failed open also discards the loaded worker, so the item must be loaded again.
        removeInterstitial(adItemParam);
        adItemParam.openFail();
    }

    @Override
    protected void closeInterstitial(Activity activity, AdItemParam adItemParam) {

    }

    /**
     * Errors from recycle are swallowed so the map entry is always removed.
     */
    private void removeInterstitial(AdItemParam adItemParam){
        try{
            IAdWorker adWorker = mInterstitialAdMap.get(adItemParam.getId());
            if ( adWorker != null ){
                adWorker.recycle();
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        mInterstitialAdMap.remove(adItemParam.getId());
    }

    @Override
    protected void loadBanner(Activity activity, AdItemParam adItemParam) {
        // Banners are fetched when opened, so loading only prepares the SDK.
        if ( !initSdk(activity,adItemParam.getAdSourceId())) {
            adItemParam.setStatusLoadFail();
            return;
        }

        adItemParam.setStatusLoadSuccess();
    }

    @Override
    protected void openBanner(final Activity activity, final AdItemParam adItemParam) {
        // A container 54 dp tall with wrap-content width is attached and recorded before the
        // worker exists, so removeBanner can detach it even when worker creation throws.
        FrameLayout layout = new FrameLayout(activity);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,dpToPx(54)));
        showAdView(adItemParam,layout);
        mBannerAdViewMap.put(adItemParam.getId(),layout);

        final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        try {
            // The banner worker renders into the container rather than the decor view.
            IAdWorker adWorker = AdWorkerFactory.getAdWorker(activity, layout, new MimoAdListener(){
                @Override
                public void onAdPresent() {
                    Log.e(TAG,"Banner onAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.e(TAG,"Banner onAdClick");
                    adItemParam.onClicked();
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG,"Banner onAdDismissed");
                    removeBanner(adItemParam);
                    adItemParam.setStatusClosed();
                }

                @Override
                public void onAdFailed(String message) {
                    Log.e(TAG,"Banner onAdFailed" + message);
                    // Banner retries reopen after 1 s while the counter is at most 3 and the
                    // item is loading or opening; in every other case the item is marked load-failed.
                    ++ mBannerFailCount;
                    if(  mBannerFailCount <= 3 && (adItemParam.getStatus() == AdItemParam.STATUS_LOADING || adItemParam.getStatus() == AdItemParam.STATUS_OPENING ) ){
                        removeBanner(adItemParam);
                        LyThread.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(weakActivity.get() == null){
                                    adItemParam.setStatusLoadFail();
                                    return;
                                }
                                // Reopening creates a new container and worker to replace the ones
                                // just removed.
                                openBanner(weakActivity.get(),adItemParam);
                            }
                        },1000);
                    }else {
                        adItemParam.setStatusLoadFail();
                    }
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.e(TAG,"Banner onAdLoaded");
                    mBannerFailCount = 0;
                }

                @Override
                public void onStimulateSuccess() {
                }
            }, AdType.AD_BANNER);
            // loadAndShow fetches and displays the banner in one step.
            adWorker.loadAndShow(adItemParam.getAdId());
            mBannerAdMap.put(adItemParam.getId(), adWorker);

            // Open is reported as successful as soon as the request starts, before onAdLoaded or
            // onAdFailed; a later failure goes through the retry path.
            adItemParam.setStatusOpened();
            adItemParam.openSuccess();
        } catch ( Exception e) {
            // On a setup failure the container is detached first, then open fails and the item is
            // closed.
            e.printStackTrace();
            removeBanner(adItemParam);
            adItemParam.openFail();
            adItemParam.setStatusClosed();
        }
    }


    @Override
    protected void closeBanner(Activity activity, AdItemParam adItemParam) {
        removeBanner(adItemParam);
        adItemParam.setStatusClosed();
    }

    private void removeBanner( AdItemParam adItemParam ){
        // Detaches the view before recycling the worker. Both entries are removed even when
        // absent, so repeated calls do nothing further.
        View view = mBannerAdViewMap.get(adItemParam.getId());
        if ( view != null ) {
            removeAdView(adItemParam, view);
        }
        mBannerAdViewMap.remove(adItemParam.getId());

        IAdWorker adWorker = mBannerAdMap.get(adItemParam.getId());
        if ( adWorker != null ) {
            try{
                adWorker.recycle();
            }catch ( Exception e ){
                e.printStackTrace();
            }
        }
        mBannerAdMap.remove(adItemParam.getId());
    }

    @Override
    public String getAdAgentName() {
        return AGENTNAME;
    }
}
