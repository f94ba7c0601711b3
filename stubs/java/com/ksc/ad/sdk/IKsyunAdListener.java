/*
 * Stand-in for the Ksyun ad SDK's show listener, which is not served.
 */
package com.ksc.ad.sdk;

public interface IKsyunAdListener {
    void onShowSuccess(String adSlotId);

    void onShowFailed(String adSlotId, int errCode, String errMsg);

    void onADComplete(String adSlotId);

    void onADClick(String adSlotId);

    void onADClose(String adSlotId);
}
