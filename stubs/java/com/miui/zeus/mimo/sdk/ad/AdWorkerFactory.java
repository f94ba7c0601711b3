/*
 * Stand-in for the Mimo ad SDK's AdWorkerFactory, which is not served: an ad service that is not
 * rebuilt here. Its worker loads, on the main looper, for a non-empty ad id once MimoSdk.init ran,
 * and fails otherwise. Showing puts a plain placeholder into the given container and reports
 * present: tapping the placeholder is a click, its Close button dismisses it, and recycle takes it
 * away.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType adType) {
        return new PlaceholderAdWorker(context, container, listener, adType);
    }

    static class PlaceholderAdWorker implements IAdWorker {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final Context mContext;
        private final ViewGroup mContainer;
        private final MimoAdListener mListener;
        private final AdType mAdType;
        private boolean mReady = false;
        private View mAdView;

        PlaceholderAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType adType) {
            mContext = context;
            mContainer = container;
            mListener = listener;
            mAdType = adType;
        }

        @Override
        public void load(String adId) {
            load(adId, false);
        }

        @Override
        public void loadAndShow(String adId) {
            load(adId, true);
        }

        private void load(final String adId, final boolean show) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!MimoSdk.isSdkReady() || TextUtils.isEmpty(adId)) {
                        mListener.onAdFailed(MimoSdk.isSdkReady() ? "empty ad id" : "sdk not initialised");
                        return;
                    }
                    mReady = true;
                    mListener.onAdLoaded(1);
                    if (show) {
                        show();
                    }
                }
            });
        }

        @Override
        public boolean isReady() {
            return mReady;
        }

        @Override
        public void show() {
            if (!mReady || mAdView != null) {
                return;
            }
            FrameLayout adView = new FrameLayout(mContext);
            TextView text = new TextView(mContext);
            text.setText(mAdType + " placeholder");
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.rgb(30, 58, 138));
            text.setGravity(Gravity.CENTER);
            text.setPadding(24, 24, 24, 24);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onAdClick();
                }
            });
            adView.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Button close = new Button(mContext);
            close.setText("Close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recycle();
                    mListener.onAdDismissed();
                }
            });
            adView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            mContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mAdView = adView;
            mListener.onAdPresent();
        }

        @Override
        public void recycle() {
            mReady = false;
            if (mAdView != null) {
                mContainer.removeView(mAdView);
                mAdView = null;
            }
        }
    }
}
