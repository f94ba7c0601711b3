/*
 * Stand-in for the Mimo ad SDK's MimoSdk, which is not served: an ad service that is not rebuilt
 * here. It only records that init ran and for which app id; the debug and stage switches change
 * nothing here.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
    private static String sAppId;

    public static void init(Context context, String appId, String appKey, String appToken) {
        sAppId = appId;
    }

    /**
     * Whether init ran with a non-empty app id; ad workers load only then.
     */
    public static boolean isSdkReady() {
        return sAppId != null && !sAppId.isEmpty();
    }

    public static void setDebugOn() {
    }

    public static void setStageOn() {
    }
}
