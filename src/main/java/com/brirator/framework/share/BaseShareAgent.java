/*
 * Contract for share plug-ins: init reports whether setup worked, ShareManager matches the name
 * without regard to case, and openMiniApp returns whether the request was made.
 */
package com.brirator.framework.share;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the share plug-in agents under com.brirator.plugins.share.
 */
public abstract class BaseShareAgent {
	public abstract boolean init(Context context);

	public abstract String getShareAgentName();

	public abstract boolean isOpenMiniApp();

	public abstract boolean openMiniApp(Activity activity, String originId, String path, ShareManager.OnOpenMiniAppCallback callback);
}
