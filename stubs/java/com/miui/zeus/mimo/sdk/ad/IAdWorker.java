/*
 * Stand-in for the Mimo ad SDK's IAdWorker, which is not served. See AdWorkerFactory for what the
 * stand-in worker does.
 */
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String adId);

    void loadAndShow(String adId);

    boolean isReady();

    void show();

    void recycle();
}
