/*
 * Stand-in for the Ksyun ad SDK's init listener, which is not served.
 */
package com.ksc.ad.sdk;

import java.util.Map;

public interface IKsyunAdInitResultListener {
    void onSuccess(Map<String, String> adSlotIds);

    void onFailure(int errCode, String errMsg);
}
