package com.brirator.framework;

import android.app.Activity;

import com.brirator.framework.ads.AdManager;

/**
 * The hooks that the game's activity calls from its lifecycle, and request codes for the
 * activities that the SDK starts for a result.
 */
public class LyActivityLoader {
	static int mStartActivityRequestCode = 10000;

	public static int getNewStartActivityRequestCode() {
		return ++mStartActivityRequestCode;
	}

	public static void onCreate(Activity activity) {
		LySdk.getInstance().activityOnCreate(activity);
	}

	public static void onDestroy(Activity activity) {
		LySdk.getInstance().activityOnDestroy(activity);
		AdManager.getInstance().activityOnDestroy(activity);
	}

	/**
	 * Ads get the back press first. Returns true when one of them consumed it.
	 */
	public static boolean onBackPressed(Activity activity) {
		return AdManager.getInstance().onBackPressed();
	}
}
