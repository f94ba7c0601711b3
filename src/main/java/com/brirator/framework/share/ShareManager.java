/*
 * A lazily created singleton that, on creation, lists the classes under the share plug-in package
 * that extend BaseShareAgent. A request by agent name first looks through the agents already made,
 * then gets each listed class's static getInstance result until one has the name. That agent is
 * set up with the application context and cached. Both public calls return false when no agent is
 * found.
 */
package com.brirator.framework.share;

import android.app.Activity;

import com.brirator.framework.LySdk;
import com.brirator.framework.base.BaseManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Routes share requests to plug-in agents found under com.brirator.plugins.share.
 */
public class ShareManager extends BaseManager {
	private static ShareManager mInstance = null;

	/**
	 * The scan in init runs once, when the first call creates the instance.
	 */
	public static ShareManager getInstance() {
		if (mInstance == null) {
			mInstance = new ShareManager();
			mInstance.init();
		}

		return mInstance;
	}

	@Override
	public void init() {
		super.init();

		// 设置插件的包路径和类型
		this.initSetPluginsPackagePath("com.brirator.plugins.share", BaseShareAgent.class);
	}

	/**
	 * Finds the agent by name, ignoring case, creating and initialising it on first use. Null when
	 * no plug-in has that name or its init fails.
	 */
	BaseShareAgent getShareAgent(String agentName) {
		// mAgentList is typed as Object in BaseManager, so the list is cast to read it as share
		// agents.
		for (BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList) {
			if (agent.getShareAgentName().equalsIgnoreCase(agentName)) {
				return agent;
			}
		}

		ClassLoader loader = LySdk.getInstance().getClassLoader();
		for (String agentClassName : mAgentClassNameList) {
			try {
				// Each listed class must have a public static no-argument getInstance; a class
				// without one throws and is skipped by the catch.
				Method m = loader.loadClass(agentClassName).getMethod("getInstance");
				BaseShareAgent agent = (BaseShareAgent) m.invoke(null);
				// The name is checked before init, so only the requested agent is set up.
				if (agent != null && agent.getShareAgentName().equalsIgnoreCase(agentName)) {
					if (agent.init(LySdk.getInstance().getApplicationContext())) {
						mAgentList.add(agent);
						return agent;
					}
					// A failed init ends the search at once; the agent is not cached, so the next
					// request tries init again.
					return null;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	public boolean isOpenMiniApp(String agentName) {
		BaseShareAgent agent = getShareAgent(agentName);
		// False when there is no agent, without asking any agent about the mini app.
		return agent != null && agent.isOpenMiniApp();
	}

	public boolean openMiniApp(Activity activity, String agentName, String originId, String path, OnOpenMiniAppCallback callback) {
		BaseShareAgent agent = getShareAgent(agentName);
		return agent != null && agent.openMiniApp(activity, originId, path, callback);
	}

	public interface OnOpenMiniAppCallback {
		void openFinish(boolean success);
	}
}
