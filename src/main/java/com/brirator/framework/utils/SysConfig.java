/*
 * Static store of the game's settings and helpers for app and device values. init must run first:
 * it keeps the application context that every device and package getter uses, and it loads the
 * asset properties. Before init, property lookups return their defaults, because the field starts
 * as an empty Properties. LyApplicationLoader.onCreate calls init before AdManager starts.
 */
package com.brirator.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings, read from assets/config.properties, and the app's and device's values from
 * Android.
 */
public class SysConfig {
	public static final String CONFIG_FILE = "config.properties";

	static Context mContext = null;
	static Properties mProperties = new Properties();

	/**
	 * Reads the config file and runs AppUtils.init. A missing file leaves every property unset.
	 */
	public static void init(Context context) {
		// The application context is kept, not the caller's, so a passed activity is not held by
		// this static field.
		mContext = context.getApplicationContext();
		// A new Properties for each call, so a second init does not keep keys from the first.
		mProperties = new Properties();
		try (InputStream in = mContext.getAssets().open(CONFIG_FILE)) {
			mProperties.load(in);
		} catch (Exception e) {
		}
		// Called after the properties are loaded, so AppUtils.init can already read them.
		AppUtils.init();
	}

	public static String getProperty(String name, String defaultValue) {
		return mProperties.getProperty(name, defaultValue);
	}

	public static int getPropertyInt(String name, int defaultValue) {
		try {
			// A default of "" keeps trim from meeting null. For example, " 5 " gives 5, while a
			// missing key or "abc" throws NumberFormatException and returns defaultValue.
			return Integer.parseInt(getProperty(name, "").trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static String getAppid() {
		return getProperty("appid", "");
	}

	public static String getProjectId() {
		return getProperty("projectId", "");
	}

	public static String getChannelId() {
		return getProperty("channelId", "");
	}

	public static String getMmid() {
		return getProperty("mm_id", "");
	}

	public static boolean isDebug() {
		// True only when the value parses to exactly 1: "1" or " 1 " give true, while "true", "2"
		// or a missing key give false.
		return getPropertyInt("debug", 0) == 1;
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getWifiMac() {
		try {
			WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			// Any exception, including a null service, gives "".
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Empty when READ_PHONE_STATE is not granted.
	 */
	public static String getImei() {
		try {
			return getTelephonyManager().getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi() {
		try {
			// Same pattern as getImei: any failure gives "".
			return getTelephonyManager().getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	private static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getPackageName() {
		return mContext.getPackageName();
	}

	public static String getAppName() {
		return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		// "" when getPackageInfo failed and returned null.
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		// Reads the int versionCode field; 0 when the package lookup failed.
		return info == null ? 0 : info.versionCode;
	}

	public static int getTargetSdkVersion() {
		ApplicationInfo info = mContext.getApplicationInfo();
		return info.targetSdkVersion;
	}

	private static PackageInfo getPackageInfo() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
