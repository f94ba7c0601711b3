package com.brirator.framework.ads;

/**
 * An ad source that the game configures: the agent's name and the source's app id.
 */
public class AdSourceParam {
	private final String mName;
	private final String mId;

	public AdSourceParam(String name, String id) {
		mName = name;
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public String getId() {
		return mId;
	}

	public void init() {
		AdManager.getInstance().initAdSource(this);
	}
}
