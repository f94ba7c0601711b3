/*
 * Stand-in for the WeChat open SDK's IWXAPI, which is not to be had here: only the members that
 * WeChatShareAgent calls. See WXAPIFactory for what it does.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(WXLaunchMiniProgram.Req req);
}
