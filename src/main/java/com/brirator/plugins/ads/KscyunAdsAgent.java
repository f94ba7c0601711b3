/*
 * Adapts the Ksyun ad SDK to the framework's BaseAdAgent for reward videos. loadAdSource and
 * loadVideo start SDK initialization for an app id. Slot loads asked for before init finishes are
 * queued and run in the init success callback, which also installs the SDK-wide reward and ad
 * listeners. Video items are tracked by id in mVideoAdItemParams: a handler polls every second to
 * mark them loaded or failed, openVideo shows a ready ad, and the reward, click and close
 * callbacks find items by slot id. Closing an ad drops the opened items for that slot and starts
 * loading it again.
 */
package com.brirator.plugins.ads;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ksc.ad.sdk.IKsyunAdInitResultListener;
import com.ksc.ad.sdk.IKsyunAdListener;
import com.ksc.ad.sdk.IKsyunAdLoadListener;
import com.ksc.ad.sdk.IKsyunRewardVideoAdListener;
import com.ksc.ad.sdk.KsyunAdSdk;
import com.ksc.ad.sdk.KsyunAdSdkConfig;
import com.brirator.framework.ads.AdItemParam;
import com.brirator.framework.ads.AdSourceParam;
import com.brirator.framework.ads.BaseAdAgent;
import com.brirator.framework.utils.SysConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KscyunAdsAgent extends BaseAdAgent {
    public static final String TAG = "KscyunAdsAgent";

    public static final String AGENTNAME = "kscyun";
    /**
     * Created by the first initSdk call on that call's thread and reused after that; it drives the
     * one-second readiness poll.
     */
    Handler mHandler;
    private static final int REQUEST_PERMISSIONS_CODE = 101;
    /**
     * Set by the first getInstance call and returned by every later one.
     */
    private static KscyunAdsAgent mInstance = null;
    /**
     * Items being loaded or shown, keyed by AdItemParam id; a later put with the same id replaces
     * the earlier item.
     */
    private HashMap<Integer, AdItemParam> mVideoAdItemParams = new HashMap<>();
    /**
     * Slot ids asked for while the SDK is not yet initialized; because this is a set, a slot
     * requested twice is loaded once when init succeeds.
     */
    private HashSet<String> mNeedLoadAdSlotId = new HashSet<>();

    private int mSdkInitStat = 0;// 0 not inited, 1 initing, 2 init finish, 3 init failed
    /**
     * Recorded as soon as init is called, before its result comes back, so it marks an id that is
     * still initializing as well as one that has finished.
     */
    private String mCurrentInitedSdkAppid;

    public static KscyunAdsAgent getInstance() {
        if (mInstance == null) {
            mInstance = new KscyunAdsAgent();
        }
        return mInstance;
    }

    public KscyunAdsAgent() {
    }

    @Override
    public boolean init(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && SysConfig.getTargetSdkVersion() >= Build.VERSION_CODES.M) {
            // The permission is requested but not awaited; onInitFinish runs and true is returned
            // whatever the user answers.
            checkAndRequestPermission(activity);
        }
        onInitFinish();
        return true;
    }

    @Override
    protected void loadAdSource(Activity activity, AdSourceParam param) {
        initSdk(activity, param.getId());
    }

    protected boolean initSdk(Activity activity, String adSourceId) {
        // The same app id is already initializing or initialized, so there is nothing more to do
        // and success is reported.
        if (!TextUtils.isEmpty(mCurrentInitedSdkAppid)
                && adSourceId.equals(mCurrentInitedSdkAppid)
                && mSdkInitStat != 0 && mSdkInitStat != 3) {
            return true;
        }

        // The same id reaches this check only when its state is 0 or 3, so an id whose init failed
        // returns false here instead of retrying. For example, if id A failed (state 3), the first
        // check fails, this one returns false, and loadVideo marks the item failed. An empty id
        // also fails, and a different id re-initializes the SDK under that id.
        if (TextUtils.isEmpty(adSourceId) || adSourceId.equals(mCurrentInitedSdkAppid)) {
            return false;
        }

        // Polling starts only once: 3 seconds after the first init, then every second as each
        // message posts the next; later inits with other ids reuse the same handler.
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        checkVideo();
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            };
            mHandler.sendEmptyMessageDelayed(1, 3000);
        }

        // 激励视频配置
        KsyunAdSdkConfig config = new KsyunAdSdkConfig();
        // 设置调试环境
        config.setSdkEnvironment(SysConfig.isDebug() ? 3 : 2);

        // 奖励视频不显示关闭按钮
        config.setShowCloseBtnOfRewardVideo(false);

        // 设置关闭按钮出现的时间
        config.setCloseBtnComingTimeOfRewardVideo(5);
        // The state is set to initializing before the call, so repeat calls for this id return
        // true while the result is pending.
        mSdkInitStat = 1;
        KsyunAdSdk.getInstance().init(activity, adSourceId,
                SysConfig.getChannelId(), config, new IKsyunAdInitResultListener() {
                    @Override
                    public void onSuccess(Map<String, String> adSlotIds) {
                        Log.d(TAG, "initialization success");
                        mSdkInitStat = 2;
                        Log.d(TAG, "id list " + adSlotIds.get("KeyAdSlots"));
                        // Listeners are installed only after a successful init, so reward, click
                        // and close events reach this agent only from then on.
                        setListener();

                        // Loads the slots that loadVideo queued while init was pending, then
                        // empties the queue.
                        Iterator<String> it = mNeedLoadAdSlotId.iterator();
                        while (it.hasNext()) {
                            loadKscVideo(it.next());
                        }
                        mNeedLoadAdSlotId.clear();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Log.d(TAG, "initialization failed，errCode：" + errCode +
                                "，errMsg：" + errMsg);
                        // Failure leaves mCurrentInitedSdkAppid set to this id, so initSdk rejects
                        // the same id afterwards.
                        mSdkInitStat = 3;
                    }
                });
        mCurrentInitedSdkAppid = adSourceId;
        return true;
    }

    private void setListener() {
        KsyunAdSdk.getInstance().setRewardVideoAdListener(new IKsyunRewardVideoAdListener() {
            @Override
            public void onAdAwardSuccess(String adSlotId) {
                Log.d(TAG, "onAdAwardSuccess: " + adSlotId);
                synchronized (mVideoAdItemParams) {
                    for (Map.Entry<Integer, AdItemParam> entry : mVideoAdItemParams.entrySet()) {
                        AdItemParam param = entry.getValue();
                        // Every tracked item for the slot is rewarded, so two items that share a
                        // slot id both get onReward.
                        if (param.getAdId().equals(adSlotId)) {
                            param.onReward();
                        }
                    }
                }
            }

            @Override
            public void onAdAwardFailed(String adSlotId, int errCode, String errMsg) {
                Log.d(TAG, "onAdAwardFailed, adSlotId:" + adSlotId + ", errCode:" + errCode + ", errMsg:" + errMsg);
            }
        });
        KsyunAdSdk.getInstance().setAdListener(new IKsyunAdListener() {
            @Override
            public void onShowSuccess(String adSlotId) {
                Log.d(TAG, "onShowSuccess: " + adSlotId);
            }

            @Override
            public void onShowFailed(String adSlotId, int errCode, String errMsg) {
                Log.d(TAG, "onShowFailed, adSlotId:" + adSlotId + ", errCode:" + errCode + ", errMsg:" + errMsg);
            }

            @Override
            public void onADComplete(String adSlotId) {
                Log.d(TAG, "onADComplete: " + adSlotId);
            }

            @Override
            public void onADClick(String adSlotId) {
                Log.d(TAG, "onADClick: " + adSlotId);
                synchronized (mVideoAdItemParams) {
                    for (Map.Entry<Integer, AdItemParam> entry : mVideoAdItemParams.entrySet()) {
                        AdItemParam param = entry.getValue();
                        if (param.getAdId().equals(adSlotId)) {
                            param.onClicked();
                        }
                    }
                }
            }

            @Override
            public void onADClose(String adSlotId) {
                synchronized (mVideoAdItemParams) {
                    Iterator<Map.Entry<Integer, AdItemParam>> it = mVideoAdItemParams.entrySet().iterator();
                    while (it.hasNext()) {
                        AdItemParam param = it.next().getValue();
                        // Only opened items are closed and dropped. Others for the slot stay
                        // tracked and keep being polled.
                        if (param.getAdId().equals(adSlotId) &&
                                param.getStatus() == AdItemParam.STATUS_OPENED) {
                            param.setStatusClosed();
                            it.remove();
                        }
                    }
                }
                // The slot is reloaded at once so that the next openVideo can find an ad ready.
                loadKscVideo(adSlotId);
            }
        });
    }

    /**
     * 检查权限并申请
     */
    private void checkAndRequestPermission(Activity activity) {
        List<String> lackedPermission = checkPermission(activity);
        requestPermission(activity, lackedPermission);
    }

    /**
     * 检查权限
     */
    private List<String> checkPermission(Activity activity) {
        List<String> lackedPermission = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && SysConfig.getTargetSdkVersion() >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        return lackedPermission;
    }

    /**
     * 申请权限
     */
    private void requestPermission(Activity activity, List<String> lackedPermission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && SysConfig.getTargetSdkVersion() >= Build.VERSION_CODES.M) {
            // Only the missing permissions are requested; an empty list makes no request.
            if (lackedPermission.size() > 0) {
                String[] permissions = new String[lackedPermission.size()];
                lackedPermission.toArray(permissions);
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    @Override
    protected void loadVideo(Activity activity, AdItemParam param) {
        if (!initSdk(activity, param.getAdSourceId())) {
            param.setStatusLoadFail();
            return;
        }

        // The item is tracked before loading so the poller can set its status once the ad arrives.
        mVideoAdItemParams.put(param.getId(), param);

        // Before init finishes, the slot is queued. After that, an ad already cached is marked
        // loaded at once; otherwise a load starts and the poll reports its result.
        if (mSdkInitStat != 2) {
            mNeedLoadAdSlotId.add(param.getAdId());
        } else {
            boolean isReady = KsyunAdSdk.getInstance().hasAd(param.getAdId());
            if (isReady) {
                param.setStatusLoadSuccess();
            } else {
                loadKscVideo(param.getAdId());
            }
        }
    }

    private void loadKscVideo(String adSlotId) {
        KsyunAdSdk.getInstance().loadAd(adSlotId, new IKsyunAdLoadListener() {
            @Override
            public void onAdInfoSuccess() {
                Log.d(TAG, "onAdInfoSuccess");
            }

            @Override
            public void onAdInfoFailed(int errCode, String errMsg) {
                Log.d(TAG, "onAdInfoFailed, errCode:" + errCode + ", errMsg:" + errMsg);
            }

            @Override
            public void onAdLoaded(String adSlotId) {
                Log.d(TAG, "onAdLoaded: " + adSlotId);
            }
        });
    }

    private void checkVideo() {
        // This runs every second on the handler's thread and overwrites each tracked item's
        // status, except an opened one's, with loaded or failed. It does not lock
        // mVideoAdItemParams.
        for (Map.Entry<Integer, AdItemParam> entry : mVideoAdItemParams.entrySet()) {
            AdItemParam param = entry.getValue();
            if (param.getStatus() == AdItemParam.STATUS_OPENED) {
                continue;
            }
            String adId = param.getAdId();
            if (KsyunAdSdk.getInstance().hasAd(adId)) {
                param.setStatusLoadSuccess();
            } else {
                param.setStatusLoadFail();
            }
        }
    }

    @Override
    protected void openVideo(Activity activity, AdItemParam param) {
        synchronized (mVideoAdItemParams) {
            mVideoAdItemParams.put(param.getId(), param);
        }

        boolean isReady = KsyunAdSdk.getInstance().hasAd(param.getAdId());
        if (isReady) {
            // openSuccess and the opened status are set before showAd, so the item is already opened
            // when the close callback arrives.
            param.openSuccess();
            param.setStatusOpened();
            KsyunAdSdk.getInstance().showAd(activity, param.getAdId());
        } else {
            // When no ad is ready, the item is dropped and told the open failed, then passed back
            // to loadVideo, which tracks it again and starts a new load.
            removeVideo(param);
            param.openFail();
            loadVideo(activity, param);
        }
    }

    /**
     * Removal is by item id, so another item with the same slot id stays tracked.
     */
    protected void removeVideo(AdItemParam param) {
        synchronized (mVideoAdItemParams) {
            mVideoAdItemParams.remove(param.getId());
        }
    }

    @Override
    public String getAdAgentName() {
        return AGENTNAME;
    }
}
