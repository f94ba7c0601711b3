/*
 * Reports facts about the running app: the screen orientation declared for the start activity in
 * the manifest, whether the current process is the main one, and a background flag kept by the
 * application loader. init must run before the orientation getters mean anything; until then the
 * getters report portrait. The process checks look the current pid up in ActivityManager's list of
 * running processes.
 */
package com.brirator.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import com.brirator.framework.LyApplicationLoader;
import com.brirator.framework.LySdk;

import java.util.List;

public class AppUtils
{
    public static final String TAG = "AppUtils";
    /**
     * Defaults to portrait and is overwritten only by init, and only when the matching activity
     * entry is found.
     */
    public static int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    protected static void init()
    {
        Context applicationContext = LySdk.getInstance().getApplicationContext();
		// 从清单中读取 LyStartActivity 声明的屏幕方向
        try
        {
            String packageName = applicationContext.getPackageName();
            PackageManager pm = applicationContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // A failed lookup is caught below, and the orientation stays portrait.
            for (ActivityInfo activityInfo : packageInfo.activities)
            {
                if (activityInfo.name.equals("com.brirator.framework.LyStartActivity"))
                {
                    // The declared value is copied as is, so an entry with no orientation
                    // attribute gives SCREEN_ORIENTATION_UNSPECIFIED, which isScreenLandScape then
                    // reports as landscape.
                    mScreenOrientation = activityInfo.screenOrientation;
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    public static int getScreenOrientation()
    {
        return mScreenOrientation;
    }

    public static boolean isScreenPortrait()
    {
        return mScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static boolean isScreenLandScape()
    {
        // Anything other than exactly portrait counts as landscape, including sensor, user or
        // unspecified values.
        return !isScreenPortrait();
    }

    /**
     * 是否是主进程
     */
    public static boolean isMainProcess() {
        Context context = LySdk.getInstance().getApplication();
        String packageName = context.getPackageName();
        Log.d(TAG, "packageName = " + packageName);
        String processName = getProcessName(context);
        Log.d(TAG, "processName = " + processName);
        // Android names the main process after the package, so a secondary process such as
        // "pkg:remote" differs, and a null name from a failed lookup also gives false.
        if (packageName.equals(processName)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getProcessName(Context context) {
        return getProcessName(context, Process.myPid());
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am
                .getRunningAppProcesses();
        // Returns null when the system gives no list or when no entry has this pid, so callers
        // must handle null.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * 判断 app 是否在后台
     * @return true 表示在后台, false 表示在前台
     */
    public static boolean isBackground() {
        return LyApplicationLoader.mIsBackground;
    }
}
