/*
 * Stand-in for the Ksyun ad SDK, which is not served: an ad service that is not rebuilt here.
 * Init succeeds, on the main looper, for a non-empty app id; loadAd then makes a slot ready.
 * showAd shows a plain full-screen placeholder for a ready slot; a tap on it reports a click,
 * and its Close button reports complete, award and close for the slot, which is then no longer ready.
 */
package com.ksc.ad.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;

public class KsyunAdSdk {
    private static KsyunAdSdk sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final HashSet<String> mReadySlots = new HashSet<>();
    private boolean mInited = false;
    private IKsyunAdListener mAdListener;
    private IKsyunRewardVideoAdListener mRewardListener;

    public static KsyunAdSdk getInstance() {
        if (sInstance == null) {
            sInstance = new KsyunAdSdk();
        }
        return sInstance;
    }

    public void init(Activity activity, final String appId, String channelId, KsyunAdSdkConfig config,
                     final IKsyunAdInitResultListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailure(-1, "empty app id");
                    return;
                }
                mInited = true;
                listener.onSuccess(new HashMap<String, String>());
            }
        });
    }

    public void setAdListener(IKsyunAdListener listener) {
        mAdListener = listener;
    }

    public void setRewardVideoAdListener(IKsyunRewardVideoAdListener listener) {
        mRewardListener = listener;
    }

    public void loadAd(final String adSlotId, final IKsyunAdLoadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mInited || TextUtils.isEmpty(adSlotId)) {
                    listener.onAdInfoFailed(-1, mInited ? "empty slot id" : "sdk not initialised");
                    return;
                }
                listener.onAdInfoSuccess();
                mReadySlots.add(adSlotId);
                listener.onAdLoaded(adSlotId);
            }
        });
    }

    public boolean hasAd(String adSlotId) {
        return mReadySlots.contains(adSlotId);
    }

    public void showAd(Activity activity, final String adSlotId) {
        if (!hasAd(adSlotId)) {
            mAdListener.onShowFailed(adSlotId, -1, "no ad ready");
            return;
        }
        final LinearLayout adView = new LinearLayout(activity);
        adView.setOrientation(LinearLayout.VERTICAL);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.rgb(20, 83, 45));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdListener.onADClick(adSlotId);
            }
        });
        TextView text = new TextView(activity);
        text.setText("Reward video placeholder");
        text.setTextColor(Color.WHITE);
        adView.addView(text);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) adView.getParent()).removeView(adView);
                mReadySlots.remove(adSlotId);
                mAdListener.onADComplete(adSlotId);
                mRewardListener.onAdAwardSuccess(adSlotId);
                mAdListener.onADClose(adSlotId);
            }
        });
        adView.addView(close);
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdListener.onShowSuccess(adSlotId);
    }
}
