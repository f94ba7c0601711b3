/*
 * Keeps one ad item's fixed settings and its latest status. load and open record a new status and
 * then ask AdManager to act with LySdk's current activity. The ad agent reports progress back
 * through the setStatus and result methods, and each one passes the change on through AdManager.
 * close does not change the status; it changes only when the agent calls setStatusClosed.
 */
package com.brirator.framework.ads;

import android.app.Activity;

import com.brirator.framework.LySdk;

/**
 * One ad item of the game. Native code knows it by its id; every status change and result is
 * reported there through AdManager.
 */
public class AdItemParam {
	public static final int STATUS_NONE = 0;
	public static final int STATUS_LOADING = 1;
	public static final int STATUS_LOAD_SUCCESS = 2;
	public static final int STATUS_LOAD_FAIL = 3;
	public static final int STATUS_CLOSED = 4;
	public static final int STATUS_OPENING = 6;
	public static final int STATUS_OPENED = 7;

	private final int mId;
	private final String mAdSourceAgent;
	private final String mAdSourceId;
	private final String mAdType;
	private final String mAdPositionName;
	private final String mAdId;
	/**
	 * Written only through setStatus, so every change is also reported.
	 */
	private int mStatus = STATUS_NONE;

	public AdItemParam(int id, String adSourceAgent, String adSourceId, String adType, String adPositionName, String adId) {
		mId = id;
		mAdSourceAgent = adSourceAgent;
		mAdSourceId = adSourceId;
		mAdType = adType;
		mAdPositionName = adPositionName;
		mAdId = adId;
	}

	public int getId() {
		return mId;
	}

	public String getAdSourceAgent() {
		return mAdSourceAgent;
	}

	public String getAdSourceId() {
		return mAdSourceId;
	}

	public String getAdType() {
		return mAdType;
	}

	public String getAdPositionName() {
		return mAdPositionName;
	}

	public String getAdId() {
		return mAdId;
	}

	public int getStatus() {
		return mStatus;
	}

	public void load() {
		// The status is set before the request, so a result that arrives at once cannot be
		// overwritten by LOADING.
		setStatus(STATUS_LOADING);
		AdManager.getInstance().loadAd(getActivity(), this);
	}

	public void open() {
		setStatus(STATUS_OPENING);
		AdManager.getInstance().openAd(getActivity(), this);
	}

	/**
	 * Leaves the status unchanged; CLOSED comes later, from the agent.
	 */
	public void close() {
		AdManager.getInstance().closeAd(getActivity(), this);
	}

	public void check() {
		// The agent's default checkAd reports the current status again without changing it.
		AdManager.getInstance().checkAd(this);
	}

	private Activity getActivity() {
		return LySdk.getInstance().getActivity();
	}

	private void setStatus(int status) {
		// The field is stored before AdManager is told, so anything that reads getStatus during
		// the report sees the new value.
		mStatus = status;
		AdManager.getInstance().onAdStatusChanged(this, status);
	}

	public void setStatusLoadSuccess() {
		setStatus(STATUS_LOAD_SUCCESS);
	}

	public void setStatusLoadFail() {
		setStatus(STATUS_LOAD_FAIL);
	}

	public void setStatusOpened() {
		setStatus(STATUS_OPENED);
	}

	public void setStatusClosed() {
		setStatus(STATUS_CLOSED);
		// Focus goes back to the game only after CLOSED has been reported.
		AdManager.getInstance().resetGameFocus();
	}

	public void openSuccess() {
		AdManager.getInstance().openAdResult(this, true);
	}

	public void openFail() {
		AdManager.getInstance().openAdResult(this, false);
	}

	public void onClicked() {
		AdManager.getInstance().onAdClicked(this);
	}

	public void onReward() {
		AdManager.getInstance().onAdReward(this);
	}
}
