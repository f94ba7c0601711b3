/*
 * Stand-in for the Ksyun ad SDK's config, which is not served: it holds the settings that
 * KscyunAdsAgent gives.
 */
package com.ksc.ad.sdk;

public class KsyunAdSdkConfig {
    int mSdkEnvironment;
    boolean mShowCloseBtnOfRewardVideo = true;
    int mCloseBtnComingTimeOfRewardVideo;

    public void setSdkEnvironment(int sdkEnvironment) {
        mSdkEnvironment = sdkEnvironment;
    }

    public void setShowCloseBtnOfRewardVideo(boolean show) {
        mShowCloseBtnOfRewardVideo = show;
    }

    public void setCloseBtnComingTimeOfRewardVideo(int seconds) {
        mCloseBtnComingTimeOfRewardVideo = seconds;
    }
}
