/*
 * Hands the application to LySdk as soon as a base context exists, then on create runs LySdk,
 * SysConfig and AdManager in that order and starts watching activity starts and stops. A count of
 * started activities decides when the whole app has left the screen and when it returns, and LySdk
 * hears each change. mIsBackground starts false, so the first activity start reports no return to
 * the foreground.
 */
package com.brirator.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.brirator.framework.ads.AdManager;
import com.brirator.framework.utils.SysConfig;

/**
 * The application: hands itself to LySdk, starts SysConfig and AdManager, and counts started
 * activities to tell when the app goes to the background and comes back.
 */
public class LyApplicationLoader extends Application {
	/**
	 * Static and public, so it outlives this instance and can be cleared from outside; it is only
	 * set true when the started count falls to zero.
	 */
	public static boolean mIsBackground = false;

	/**
	 * Number of activities between start and stop. For example, A starts (1), B starts (2), A
	 * stops (1), B stops (0), and only that last stop reports the background.
	 */
	int mStartedActivityCount = 0;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		LySdk.getInstance().applicationAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LySdk.getInstance().applicationOnCreate(this);
		SysConfig.init(this);
		AdManager.getInstance().applicationOnCreate(this);

		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				mStartedActivityCount++;
				// Only a start that follows a real drop to zero reports the foreground, so moving
				// from one activity to another reports nothing.
				if (mIsBackground) {
					mIsBackground = false;
					LySdk.getInstance().onBecameForeground();
				}
			}

			@Override
			public void onActivityStopped(Activity activity) {
				mStartedActivityCount--;
				if (mStartedActivityCount == 0) {
					mIsBackground = true;
					LySdk.getInstance().onBecameBackground();
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}
}
