/*
 * Stand-in for the Mimo ad SDK's AdType, which is not served: the ad formats that workers show.
 */
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_SPLASH,
    AD_BANNER,
    AD_INTERSTITIAL
}
