package com.brirator.framework.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the app and device information that LySdk.showAppInfo collects.
 */
public class AppInfoDialog extends AlertDialog {
	public AppInfoDialog(Activity activity, String info) {
		super(activity);
		setTitle("App Info");
		setMessage(info);
		setButton(DialogInterface.BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
	}
}
