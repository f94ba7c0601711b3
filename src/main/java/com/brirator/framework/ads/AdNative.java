package com.brirator.framework.ads;

/**
 * Reports ad item status and results to the game's native library.
 */
public class AdNative {
	public static native void nativeSetAdItemStatus(int id, int status);

	public static native void nativeOpenAdItemResult(int id, boolean ret);

	public static native void nativeOnAdItemClicked(int id);

	public static native void nativeOnAdItemReward(int id);
}
