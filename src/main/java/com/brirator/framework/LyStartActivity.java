/*
 * Launcher activity that passes its create, destroy and back-press events to the SDK's activity
 * hooks.
 */
package com.brirator.framework;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity: runs the SDK's activity hooks.
 */
public class LyStartActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LyActivityLoader.onCreate(this);
	}

	@Override
	protected void onDestroy() {
		// The SDK and ads are told before the platform tears the activity down.
		LyActivityLoader.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs only when no ad consumed the press.
		if (!LyActivityLoader.onBackPressed(this)) {
			super.onBackPressed();
		}
	}
}
