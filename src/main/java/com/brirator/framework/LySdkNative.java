package com.brirator.framework;

/**
 * Calls into the game's native library "brirator", which LySdk.applicationOnCreate loads.
 */
public class LySdkNative {
	public static native void nativeActivityOnCreate();

	public static native void nativeOnBecameForeground();

	public static native void nativeOnBecameBackground();

	public static native void nativeOnOpenMiniAppReturn(boolean success);
}
