/*
 * Singleton that keeps the list of ad agents, initializes them on demand and sends load, open,
 * close and check requests to the agents whose name matches the item's source agent, ignoring
 * case. initAdSource first reuses an agent already in mAgentList, and otherwise creates plugin
 * classes by reflection through their static getInstance and adds the one that matches and
 * initializes. Request methods other than loadNativeAdData post their work through
 * LyThread.runOnUiThread. Agents report back through showAdView and removeAdView for placing
 * views, and through the status, result, click and reward methods, which pass the item id to
 * AdNative. Banner containers are kept per activity and dropped in activityOnDestroy.
 */
package com.brirator.framework.ads;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.brirator.framework.LySdk;
import com.brirator.framework.LyThread;
import com.brirator.framework.base.BaseManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * Routes ad requests to plugin agents found under com.brirator.plugins.ads, and forwards ad status
 * and results to native code on the UI thread.
 */
public class AdManager extends BaseManager {
	private static final String TAG = "AdManager";

	private static AdManager mInstance = null;
	
	/**
	 * Keyed by ad position name; a registered callback takes over placement of that position's
	 * views, banners included.
	 */
	HashMap<String, ShowAdCallback> mShowAdCallbackMap = new HashMap<>();
	
	/**
	 * The full-screen overlay added to each activity, and the bottom-centered banner container
	 * inside it, both keyed by activity.
	 */
	HashMap<Activity, RelativeLayout> mAdRelativeLayoutMap = new HashMap<>();
	HashMap<Activity, RelativeLayout> mBannerAdContainerMap = new HashMap<>();
	
	Runnable mOnResetGameFocusRunnable = null;

	public static AdManager getInstance() {
		if (mInstance == null) {
			mInstance = new AdManager();
			mInstance.init();
		}

		return mInstance;
	}

	@Override
	public void init() {
		super.init();
		
		// 设置插件的包路径和类型
		this.initSetPluginsPackagePath("com.brirator.plugins.ads", BaseAdAgent.class);
	}

	@Override
	public void applicationOnCreate(Application app) {
		super.applicationOnCreate(app);
		
		// Discards any agents collected earlier, so agents are created again by initAdSource.
		mAgentList.clear();
	}

	public void onAgentInitFinish(BaseAdAgent agent) {
	}

	public BaseAdAgent getAdAgent(String adAgentName) {
		// Only initialized agents can be returned; a matching agent whose init has not finished
		// yields null.
		for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
			if (!agent.isInitFinish()) {
				continue;
			}
			if (agent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
				return agent;
			}
		}

		return null;
	}
	
	protected void initAdSource(final AdSourceParam adSourceParam) {
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				Activity activity = LySdk.getInstance().getActivity();
				String name = adSourceParam.getName();

				// 先看构建的里面有没有
				for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
					// An existing agent is reused, with init retried if it had not finished;
					// loadAdSource runs whatever init returns.
					if (agent.getAdAgentName().equalsIgnoreCase(name)) {
						if (!agent.isInitFinish()) {
							agent.init(activity);
						}
						agent.loadAdSource(activity, adSourceParam);
						return;
					}
				}

				// 加载插件
				ClassLoader loader = LySdk.getInstance().getClassLoader();
				// The first class whose instance name matches ends the search whether or not init
				// succeeds, and only a successful init adds it to mAgentList; class or reflection
				// errors move on to the next name.
				for (String agentClassName : mAgentClassNameList) {
					try {
						Class<?> clazz = loader.loadClass(agentClassName);
						if (BaseAdAgent.class.isAssignableFrom(clazz)) {
							Method m = clazz.getMethod("getInstance");
							BaseAdAgent agent = (BaseAdAgent) m.invoke(null);
							if (agent != null && agent.getAdAgentName().equalsIgnoreCase(name)) {
								if (agent.init(activity)) {
									agent.loadAdSource(activity, adSourceParam);
									mAgentList.add(agent);
								}
								break;
							}
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}
	
	public static interface ShowAdCallback {
		void onShow(View adView);
	}
	
	public void setAdViewOnShow(String adPositionName, ShowAdCallback showAdCallback) {
		mShowAdCallbackMap.put(adPositionName, showAdCallback);
	}
	
	protected void loadAd(final Activity activity, final AdItemParam adItemParam) {
		// The lock is held only while posting; the runnable runs later without it.
		synchronized (this) {
			LyThread.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String adSourceAgent = adItemParam.getAdSourceAgent();
					String adType = adItemParam.getAdType();
		
					// Only the first initialized agent with a matching name loads the item,
					// because of the break after dispatch.
					for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
						// The item's own agent, not yet initialized, marks it as failed.
						if (!agent.isInitFinish() && agent.getAdAgentName().equalsIgnoreCase(adSourceAgent)) {
							adItemParam.setStatusLoadFail();
							continue;
						}
						if (!agent.getAdAgentName().equalsIgnoreCase(adSourceAgent)) {
							continue;
						}
		
						Log.d(TAG, "loadAd, id = " + adItemParam.getId() + ", adSourceAgent = " + adSourceAgent + ", adType = " + adType);
		
						// An ad type other than these four gets no load call, but still ends the
						// loop.
						if ("splash".equalsIgnoreCase(adType)) {
							agent.loadSplash(activity, adItemParam);
						} else if ("banner".equalsIgnoreCase(adType)) {
							agent.loadBanner(activity, adItemParam);
						} else if ("interstitial".equalsIgnoreCase(adType)) {
							agent.loadInterstitial(activity, adItemParam);
						} else if ("video".equalsIgnoreCase(adType)) {
							agent.loadVideo(activity, adItemParam);
						}
		
						break;
					}
				}
			});
		}
	}
	
	protected void loadNativeAdData(final Activity activity, final NativeAdParam nativeAdParam, final int adViewType) {
		// Unlike loadAd, this runs on the caller's thread, and an uninitialized matching agent is
		// skipped without marking anything as failed.
		synchronized (this) {
			String adSourceAgent = nativeAdParam.getAdSourceAgent();

			for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
				if (!agent.isInitFinish()) {
					continue;
				}
				if (!agent.getAdAgentName().equalsIgnoreCase(adSourceAgent)) {
					continue;
				}
	
				agent.loadNativeAdData(activity, nativeAdParam, adViewType);
	
				break;
			}
		}
	}
	
	protected void openAd(final Activity activity, final AdItemParam adItemParam) {
		synchronized (this) {
			LyThread.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String adSourceAgent = adItemParam.getAdSourceAgent();
					String adType = adItemParam.getAdType();
		
					// There is no break, so every agent with a matching name receives the open
					// call, initialized or not.
					for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
						if (!agent.getAdAgentName().equalsIgnoreCase(adSourceAgent)) {
							continue;
						}
		
						Log.d(TAG, "openAd, id = " + adItemParam.getId() + ", adSourceAgent = " + adSourceAgent + ", adType = " + adType);
		
						if ("splash".equalsIgnoreCase(adType)) {
							// A splash is not shown while LySdk reports a market jump in progress.
							if (!LySdk.getInstance().isJumpingMarket()) {
								agent.openSplash(activity, adItemParam);
							}
						} else if ("banner".equalsIgnoreCase(adType)) {
							agent.openBanner(activity, adItemParam);
						} else if ("interstitial".equalsIgnoreCase(adType)) {
							agent.openInterstitial(activity, adItemParam);
						} else if ("video".equalsIgnoreCase(adType)) {
							agent.openVideo(activity, adItemParam);
						}
					}
				}	
			});
		}
	}
	
	protected void closeAd(final Activity activity, final AdItemParam adItemParam) {
		synchronized (this) {
			LyThread.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String adSourceAgent = adItemParam.getAdSourceAgent();
					String adType = adItemParam.getAdType();
		
					for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
						if (!agent.getAdAgentName().equalsIgnoreCase(adSourceAgent)) {
							continue;
						}
		
						Log.d(TAG, "closeAd, id = " + adItemParam.getId() + ", adSourceAgent = " + adSourceAgent + ", adType = " + adType);
		
						// Only banner and interstitial ads have a close call; splash and video
						// items are left alone.
						if ("banner".equalsIgnoreCase(adType)) {
							agent.closeBanner(activity, adItemParam);
						} else if ("interstitial".equalsIgnoreCase(adType)) {
							agent.closeInterstitial(activity, adItemParam);
						}
					}
				}
			});
		}
	}
	
	protected void checkAd(final AdItemParam adItemParam) {
		synchronized (this) {
			LyThread.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String adSourceAgent = adItemParam.getAdSourceAgent();
					String adType = adItemParam.getAdType();
		
					for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
						if (!agent.getAdAgentName().equalsIgnoreCase(adSourceAgent)) {
							continue;
						}
		
						Log.d(TAG, "checkAd, id = " + adItemParam.getId() + ", adSourceAgent = " + adSourceAgent + ", adType = " + adType);
		
						agent.checkAd(adItemParam);
					}
				}
			});
		}
	}
	
	protected void showAdView(BaseAdAgent agent, AdItemParam adItemParam, View adView) {
		// A View can have only one parent and addView throws otherwise, so the view is detached
		// first.
		if (adView.getParent() != null) {
			ViewGroup parent = (ViewGroup) adView.getParent();
			parent.removeView(adView);
		}
		
		// A position callback takes precedence; a non-banner view with no callback is only
		// detached and not attached anywhere.
		ShowAdCallback callback = mShowAdCallbackMap.get(adItemParam.getAdPositionName());
		if (callback != null) {
			callback.onShow(adView);
		} else if ("banner".equalsIgnoreCase(adItemParam.getAdType())) {
			Activity activity = LySdk.getInstance().getActivity();
			RelativeLayout bannerAdContainer = mBannerAdContainerMap.get(activity);
			if (bannerAdContainer == null) {
				// A fresh full-screen overlay is created once per activity and tracked in the map.
				// 临时展示广告的容器
				RelativeLayout parent = new RelativeLayout(activity);
				activity.addContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mAdRelativeLayoutMap.put(activity, parent);

				// banner广告的位置摆放
				LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.CENTER_HORIZONTAL);
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				bannerAdContainer = new RelativeLayout(activity);
				parent.addView(bannerAdContainer, param);

				mBannerAdContainerMap.put(activity, bannerAdContainer);
			}
			
			LayoutParams param = null;
			// Only width and height are copied from the old params into new RelativeLayout params,
			// so the banner keeps its size but is centered at the bottom of the container.
			ViewGroup.LayoutParams oldParam = adView.getLayoutParams();
			if (oldParam != null) {
				param = new LayoutParams(oldParam.width, oldParam.height);
			} else {
				param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			param.addRule(RelativeLayout.CENTER_HORIZONTAL);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			adView.setLayoutParams(param);
			
			bannerAdContainer.addView(adView);
		}
	}
	
	protected void removeAdView(BaseAdAgent agent, AdItemParam adItemParam, View adView) {
		if (adView.getParent() != null) {
			ViewGroup parent = (ViewGroup) adView.getParent();
			parent.removeView(adView);
		}
	}

	@Override
	public void activityOnDestroy(Activity activity) {
		super.activityOnDestroy(activity);
		
		// Dropping both maps releases the views tied to the destroyed activity, and a later banner
		// there would build a new overlay.
		mAdRelativeLayoutMap.remove(activity);
		mBannerAdContainerMap.remove(activity);
	}
	
	public boolean onBackPressed() {
		// Every agent gets onBackPressed even after one has handled it; the result is true if any
		// agent returned true.
		boolean success = false;
		for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
			if (success) {
				agent.onBackPressed();
			} else {
				success = agent.onBackPressed();
			}
		}
		return success;
	}
	
	protected void onAdStatusChanged(final AdItemParam adItemParam, final int newStatus) {
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Status changes are passed to native code on the UI thread, identified only by
				// the item id.
				AdNative.nativeSetAdItemStatus(adItemParam.getId(), newStatus);
			}
		});
	}
	
	protected void openAdResult(final AdItemParam adItemParam, final boolean ret) {
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdNative.nativeOpenAdItemResult(adItemParam.getId(), ret);
			}
		});
	}
	
	protected void onAdClicked(final AdItemParam adItemParam) {
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdNative.nativeOnAdItemClicked(adItemParam.getId());
			}
		});
	}
	
	protected void onAdReward(final AdItemParam adItemParam) {
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdNative.nativeOnAdItemReward(adItemParam.getId());
			}
		});
	}
	
	public void setOnResetGameFocus(Runnable runnable) {
		mOnResetGameFocusRunnable = runnable;
	}
	
	/**
	 * Runs the host's focus hook on the UI thread, and does nothing when no hook is set.
	 */
	protected void resetGameFocus()	{
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mOnResetGameFocusRunnable != null) {
					mOnResetGameFocusRunnable.run();
				}
			}
		});
	}
}
