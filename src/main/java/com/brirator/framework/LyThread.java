package com.brirator.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread.
 */
public class LyThread {
	static Handler mHandler = null;

	public static void init() {
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static Handler getHandler() {
		return mHandler;
	}

	/**
	 * Runs at once when called on the main thread, else posts to it.
	 */
	public static void runOnUiThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mHandler.post(runnable);
		}
	}
}
