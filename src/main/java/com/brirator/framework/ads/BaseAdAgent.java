/*
 * Plug-in agents subclass this type and provide init and a name. The per-type load, open and close
 * hooks do nothing by default, so an agent overrides only the ad types it serves. Agents report
 * back through onInitFinish, showAdView and removeAdView, and each of these forwards to AdManager
 * together with the agent itself.
 */
package com.brirator.framework.ads;

import android.app.Activity;
import android.view.View;

/**
 * Base of the ad plug-in agents under com.brirator.plugins.ads. A type that an agent does not
 * serve leaves the item untouched.
 */
public abstract class BaseAdAgent {
	/**
	 * Becomes true only when the subclass calls onInitFinish; nothing here sets it back to false.
	 */
	private boolean mInitFinish = false;

	public abstract boolean init(Activity activity);

	public abstract String getAdAgentName();

	public boolean isInitFinish() {
		return mInitFinish;
	}

	protected void onInitFinish() {
		// The flag is set before AdManager is told, so isInitFinish already returns true during
		// that call.
		mInitFinish = true;
		AdManager.getInstance().onAgentInitFinish(this);
	}

	protected void loadAdSource(Activity activity, AdSourceParam adSourceParam) {
	}

	protected void loadSplash(Activity activity, AdItemParam adItemParam) {
	}

	protected void openSplash(Activity activity, AdItemParam adItemParam) {
	}

	protected void loadBanner(Activity activity, AdItemParam adItemParam) {
	}

	protected void openBanner(Activity activity, AdItemParam adItemParam) {
	}

	protected void closeBanner(Activity activity, AdItemParam adItemParam) {
	}

	protected void loadInterstitial(Activity activity, AdItemParam adItemParam) {
	}

	protected void openInterstitial(Activity activity, AdItemParam adItemParam) {
	}

	protected void closeInterstitial(Activity activity, AdItemParam adItemParam) {
	}

	protected void loadVideo(Activity activity, AdItemParam adItemParam) {
	}

	protected void openVideo(Activity activity, AdItemParam adItemParam) {
	}

	protected void closeVideo(Activity activity, AdItemParam adItemParam) {
	}

	protected void loadNativeAdData(Activity activity, NativeAdParam nativeAdParam, int adViewType) {
	}

	/**
	 * Reports the item's current status again.
	 */
	protected void checkAd(AdItemParam adItemParam) {
		AdManager.getInstance().onAdStatusChanged(adItemParam, adItemParam.getStatus());
	}

	/**
	 * Returns true when the agent consumed the back press.
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * AdManager places the view; the agent only supplies it for the item.
	 */
	protected void showAdView(AdItemParam adItemParam, View adView) {
		AdManager.getInstance().showAdView(this, adItemParam, adView);
	}

	protected void removeAdView(AdItemParam adItemParam, View adView) {
		AdManager.getInstance().removeAdView(this, adItemParam, adView);
	}
}
