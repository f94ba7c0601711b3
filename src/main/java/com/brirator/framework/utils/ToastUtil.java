package com.brirator.framework.utils;

import android.widget.Toast;

import com.brirator.framework.LySdk;

public class ToastUtil {
	/**
	 * Must run on the UI thread.
	 */
	public static void show(String text) {
		Toast.makeText(LySdk.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
