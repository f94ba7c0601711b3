package com.brirator.plugins.share;

import android.app.Activity;
import android.content.Context;

import com.brirator.framework.share.BaseShareAgent;
import com.brirator.framework.share.ShareManager;
import com.brirator.framework.utils.SysConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens WeChat mini programs through the WeChat open SDK, under the app id wechatAppId of the
 * config file.
 */
public class WeChatShareAgent extends BaseShareAgent {
	public static final String AGENTNAME = "WeChatShare";

	private static WeChatShareAgent mInstance = null;

	private IWXAPI mWXApi;

	public static WeChatShareAgent getInstance() {
		if (mInstance == null) {
			mInstance = new WeChatShareAgent();
		}
		return mInstance;
	}

	@Override
	public boolean init(Context context) {
		String appId = SysConfig.getProperty("wechatAppId", "");
		mWXApi = WXAPIFactory.createWXAPI(context, appId, true);
		mWXApi.registerApp(appId);
		return true;
	}

	@Override
	public String getShareAgentName() {
		return AGENTNAME;
	}

	@Override
	public boolean isOpenMiniApp() {
		return mWXApi.isWXAppInstalled();
	}

	/**
	 * Sends the launch request and reports through the callback whether it reached WeChat.
	 */
	@Override
	public boolean openMiniApp(Activity activity, String originId, String path, ShareManager.OnOpenMiniAppCallback callback) {
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = originId;
		req.path = path;
		boolean sent = mWXApi.sendReq(req);
		callback.openFinish(sent);
		return sent;
	}
}
