package com.brirator.framework.ads;

/**
 * An ad item whose native ad data the game loads with loadNativeAdData.
 */
public class NativeAdParam extends AdItemParam {
	public NativeAdParam(int id, String adSourceAgent, String adSourceId, String adType, String adPositionName, String adId) {
		super(id, adSourceAgent, adSourceId, adType, adPositionName, adId);
	}
}
