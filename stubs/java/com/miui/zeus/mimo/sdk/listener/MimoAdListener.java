/*
 * Stand-in for the Mimo ad SDK's MimoAdListener, which is not served: the callbacks that the
 * stand-in ad workers make.
 */
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String message);

    void onAdLoaded(int size);

    void onStimulateSuccess();
}
