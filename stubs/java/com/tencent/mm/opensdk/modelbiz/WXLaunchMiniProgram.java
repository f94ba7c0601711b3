/*
 * Stand-in for the WeChat open SDK's WXLaunchMiniProgram, which is not to be had here: the
 * request to open a mini program by its origin id (userName) and page path.
 */
package com.tencent.mm.opensdk.modelbiz;

public class WXLaunchMiniProgram {
    public static class Req {
        public String userName;
        public String path;
    }
}
