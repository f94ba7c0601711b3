/*
 * Central singleton that holds the current Application and Activity and connects lifecycle events,
 * the exit-game flow, market jumps, mini-app opening and share screens to the LySdkNative entry
 * points. The host must call applicationOnCreate and activityOnCreate to fill the static
 * mApplication and mActivity before using methods that read them, such as getApplicationContext,
 * showAppInfo or openDefaultExitGame. Most UI work is posted through LyThread.runOnUiThread, so
 * its effects and callbacks arrive later than the call. A market jump sets mIsJumpingMarket, and
 * each foreground event runs onJumpReturn, which gives the caller's JumpMarketCallback the return
 * once AppUtils no longer reports the app in the background.
 */
package com.brirator.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brirator.framework.share.ShareManager;
import com.brirator.framework.ui.AppInfoDialog;
import com.brirator.framework.ui.VideoActivity;
import com.brirator.framework.ui.WebViewActivity;
import com.brirator.framework.utils.AppUtils;
import com.brirator.framework.utils.SysConfig;
import com.brirator.framework.utils.ToastUtil;

import java.lang.reflect.Method;

public class LySdk {
	/**
	 * Static so the anonymous runnables and dialogs can read it as LySdk.mActivity; each
	 * activityOnCreate replaces it.
	 */
	static Activity mActivity = null;
	static Application mApplication = null;
	
	/**
	 * Created lazily by getInstance, which also runs init on it.
	 */
	static LySdk mInstance = null;
	
	/**
	 * Host-supplied hooks; null means no custom handler, which openMoreGame skips and openExitGame
	 * replaces with the config-driven default.
	 */
	Runnable mOpenMoreGameExecute = null;
	Runnable mOpenExitGameExecute = null;
	
	JumpMarketHandleInterface mJumpMarketHandleInterface = null;
	
	ExitGameCallback mExitGameCallback = null;
	JumpMarketCallback mJumpMarketCallback = null;
	/**
	 * One wrapper callback, built on the first jumpMarket call and then reused, that is handed to
	 * the market handler in place of the caller's callback; it records the return and routes it
	 * through onJumpReturn.
	 */
	JumpMarketCallback mJumpMarketCallbackHandle;
	
	/**
	 * Guards the once-per-process native notification and delayed update, so a recreated activity
	 * only refreshes mActivity.
	 */
	boolean mOnActivityInit = false;
	boolean mIsJumpingMarket = false;
	/**
	 * Set only by the wrapper callback; onJumpReturn fires the caller's callback only while this
	 * is true, so a plain foreground event with no reported return does not trigger it.
	 */
	boolean mIsJumpReturn = false;
	
	private LySdk() {
	}
	
	public static LySdk getInstance() {
		if (mInstance == null) {
			mInstance = new LySdk();
			mInstance.init();
		}

		return mInstance;
	}
	
	public void init() {
		// 初始化线程系统
		LyThread.init();
	}

	public ClassLoader getClassLoader() {
		return this.getClass().getClassLoader();
	}
	
	public Application getApplication() {
		return mApplication;
	}
	
	/**
	 * Records the app before applicationOnCreate, so getApplication already works during
	 * attachBaseContext; the context argument is not kept.
	 */
	public void applicationAttachBaseContext(Application app, Context context) {
		mApplication = app;
	}
	
	public void applicationOnCreate(Application app) {
		mApplication = app;
		// The native library is loaded only in the main process, and a load failure is swallowed
		// rather than stopping app start.
		if (AppUtils.isMainProcess()) {
			try {
				System.loadLibrary("brirator");
			} catch (Throwable ignore) {}
		}
	}
	
	public Context getApplicationContext() {
		return mApplication.getApplicationContext();
	}
	
	public Activity getActivity() {
		return mActivity;
	}
	
	public void activityOnCreate(Activity activity) {
		mActivity = activity;

		if (!mOnActivityInit) {
			mOnActivityInit = true;

			LySdkNative.nativeActivityOnCreate();
			
			// 执行APP更新
			LyThread.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doAppUpdate();
				}
			}, 3000);
		}
	}
	
	public void activityOnDestroy(Activity activity) {
		// Only the stored activity's own destroy clears it; an older activity's leaves a newer one.
		if (mActivity == activity) {
			mActivity = null;
		}
	}
	
	public void onBecameForeground() {
		LySdkNative.nativeOnBecameForeground();

		// Every return to the foreground schedules the jump-return check, whether or not a market
		// jump is in progress.
		onJumpReturn();
	}
	
	public void onBecameBackground() {
		LySdkNative.nativeOnBecameBackground();
	}
	
	public boolean checkAppInstalled(String packageName) {
		Context context = getApplicationContext();
		try {
			// getPackageInfo throws when the package is not installed, and the empty catch turns
			// that into false.
			if (context.getPackageManager().getPackageInfo(packageName, 0) != null) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	public void showToast(final String text) {
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.show(text);
			}
		});
	}
	
	public void setOpenMoreGame(Runnable execute) {
		mOpenMoreGameExecute = execute;
	}
	
	public boolean isMoreGame() {
		return mOpenMoreGameExecute != null;
	}
	
	public void openMoreGame() {
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mOpenMoreGameExecute != null) {
					mOpenMoreGameExecute.run();
				}
			}
		});
	}
	
	public void setOpenExitGame(Runnable execute) {
		mOpenExitGameExecute = execute;
	}
	
	public boolean isExitGame() {
		// True when a custom exit handler is set, or else when config useDefaultExitGame is 1; for
		// example, no handler and the property at its default 0 gives false.
		if (mOpenExitGameExecute != null) {
			return true;
		}
		int useDefaultExitGame = SysConfig.getPropertyInt("useDefaultExitGame", 0);
		return useDefaultExitGame == 1;
	}
	
	public void openExitGame(ExitGameCallback exitGameCallback) {
		// Stored before posting so onConfirmExitGame, called from the custom handler or the
		// dialog, can reach it.
		mExitGameCallback = exitGameCallback;
		
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mOpenExitGameExecute != null) {
					mOpenExitGameExecute.run();
				} else {
					int useDefaultExitGame = SysConfig.getPropertyInt("useDefaultExitGame", 0);
					if (useDefaultExitGame == 1) {
						openDefaultExitGame();
					} else {
						// With neither a handler nor the default dialog, exit is confirmed
						// immediately with true.
						onConfirmExitGame(true);
					}
				}
			}
		});
	}
	
	public void openDefaultExitGame() {
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(LySdk.mActivity)
		        	.setTitle("提示")
		        	.setMessage("退出游戏，休息一会？")
		        	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                	onConfirmExitGame(true);
							// The callback runs first so it can react before the process is
							// killed.
							android.os.Process.killProcess(android.os.Process.myPid());
		                }
		            })
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			                dialog.dismiss();
			                onConfirmExitGame(false);
			            }
			        })
		        	.setCancelable(false)
		        	.create()
		        	.show();
			}
		});
	}
	
	public void onConfirmExitGame(boolean isExit) {
		if (mExitGameCallback != null)
			mExitGameCallback.onExitGame(isExit);
	}

	public void showAppInfo() {
		// Each field is followed by CRLF, the last one included, to give a multi-line text for the
		// dialog.
		String info = "";
		info = info + "AppId : " + SysConfig.getAppid();
		info = info + "\r\n";
		info = info + "ProjectId : " + SysConfig.getProjectId();
		info = info + "\r\n";
		info = info + "ChannelId : " + SysConfig.getChannelId();
		info = info + "\r\n";
		info = info + "DeviceId : " + SysConfig.getDeviceId();
		info = info + "\r\n";
		info = info + "WifiMac : " + SysConfig.getWifiMac();
		info = info + "\r\n";
		info = info + "Imei : " + SysConfig.getImei();
		info = info + "\r\n";
		info = info + "Imsi : " + SysConfig.getImsi();
		info = info + "\r\n";
		info = info + "Model : " + SysConfig.getModel();
		info = info + "\r\n";
		info = info + "OSVersion : " + SysConfig.getOSVersion();
		info = info + "\r\n";
		info = info + "PackageName : " + SysConfig.getPackageName();
		info = info + "\r\n";
		info = info + "AppName : " + SysConfig.getAppName();
		info = info + "\r\n";
		info = info + "VersionName : " + SysConfig.getVersionName();
		info = info + "\r\n";
		info = info + "VersionCode : " + SysConfig.getVersionCode();
		info = info + "\r\n";
		info = info + "mm_id : " + SysConfig.getMmid();
		info = info + "\r\n";

		final String str = info;
		
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppInfoDialog dialog = new AppInfoDialog(LySdk.mActivity, str);
				dialog.show();			
			}
		});
    }
    
	public void setJumpMarket(JumpMarketHandleInterface handle) {
		mJumpMarketHandleInterface = handle;
	}
	
	public void setJumpMarketDefault() {
		// The default handler builds the store URI from SysConfig.getPackageName(), not from the
		// packageName argument, and does not call the callback it is given.
		mJumpMarketHandleInterface = new JumpMarketHandleInterface() {
			@Override
			public boolean executeJumpMarket(Activity activity, JumpMarketCallback callback, int jumpType, String packageName, boolean isJumpNormalMarket) {
				try {
					Uri uri = Uri.parse("market://details?id=" + SysConfig.getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The request code comes from LyActivityLoader so this start can be told apart
					// from other activity results.
					int requestCode = LyActivityLoader.getNewStartActivityRequestCode();
					activity.startActivityForResult(intent, requestCode);
					return true;
				} catch (ActivityNotFoundException e) {
					ToastUtil.show("您的手机没有安装Android应用市场");
				}
				
				return false;
			}
			
			@Override
			public boolean checkJumpMarket(int jumpType) {
				return true;
			}
		};
	}
	
	/**
	 * Without a handler, every jump type is refused.
	 */
	public boolean checkJumpMarket(int jumpType) {
		if (mJumpMarketHandleInterface != null) {
			return mJumpMarketHandleInterface.checkJumpMarket(jumpType);
		}
		return false;
	}
	
	public boolean isJumpingMarket() {
		return mIsJumpingMarket;
	}
	
	/**
	 * Stores the caller's callback and gives the handler the shared wrapper; mIsJumpingMarket is
	 * set only when the handler reports the jump started. The method returns false on every path,
	 * so callers learn of a started jump from isJumpingMarket.
	 */
	public boolean jumpMarket(JumpMarketCallback jumpMarketCallback, int jumpType, String packageName, boolean isJumpNormalMarket) {
		if (mJumpMarketCallbackHandle == null) {
			mJumpMarketCallbackHandle = new JumpMarketCallback() {
				@Override
				public void onJumpReturn() {
					mIsJumpReturn = true;
					LySdk.this.onJumpReturn();
				}
			};
		}
	
		if (mJumpMarketHandleInterface != null) {
			mJumpMarketCallback = jumpMarketCallback;
	
			if (mJumpMarketHandleInterface.executeJumpMarket(getActivity(), mJumpMarketCallbackHandle, jumpType, packageName, isJumpNormalMarket)) {
				mIsJumpingMarket = true;
			}
		}
	
		return false;
	}
	
	/**
	 * Posted 100 ms later; if the app is then in the foreground, the caller's callback runs at
	 * most once per reported return and the jumping flag clears, and if it is still in the
	 * background nothing changes until a later foreground event.
	 */
	public void onJumpReturn() {
		LyThread.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				synchronized (this) {
					if (!AppUtils.isBackground()) {
						if (mJumpMarketCallback != null && mIsJumpReturn) {
							mIsJumpReturn = false;
							mJumpMarketCallback.onJumpReturn();
						}
						mIsJumpingMarket = false;
					}
				}
			}
		}, 100);
	}
    
	public boolean isOpenMiniApp(int jumpType) {
		boolean ret = false;
    	// Only jumpType 1 maps to the WeChatShare channel; any other value gives false.
    	if (jumpType == 1) {
			ret = ShareManager.getInstance().isOpenMiniApp("WeChatShare");
		}
    	return ret;
	}
	
	public boolean openMiniApp(int jumpType, String originId) {
		boolean ret = false;
        if (jumpType == 1) {
			ret = ShareManager.getInstance().openMiniApp(mActivity, "WeChatShare", originId, "", new ShareManager.OnOpenMiniAppCallback() {
				@Override
				public void openFinish(boolean success) {
					// The outcome of the mini-app open is reported to native code asynchronously,
					// separately from this method's return value.
					LySdkNative.nativeOnOpenMiniAppReturn(success);
				}
			});
        }
        return ret;
	}
	
	public boolean openWhShare(int shareType, String shareTitle, String shareDesc, String shareImageUrl, String videoUrl, String webviewUrl) {
		// shareType 0 opens VideoActivity with the thumbnail and video URLs, 1 opens
		// WebViewActivity with the URL and title; any other value, or any throw while starting,
		// returns false.
		try {
			if (shareType == 0) {
				Intent intent = new Intent(mActivity, VideoActivity.class);
				intent.putExtra("thumbnailUrl", shareImageUrl);
				intent.putExtra("videoUrl", videoUrl);
				mActivity.startActivity(intent);
				return true;
			} else if (shareType == 1) {
				Intent intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra("url", webviewUrl);
				intent.putExtra("title", shareTitle);
				mActivity.startActivity(intent);
				return true;
			}
		} catch (Throwable ignore) {
		}
		return false;
	}

	public void doAppUpdate() {
		// Loading by reflection means AppUpdateUtil need not be compiled in; if the class or its
		// static doUpdate(Activity) is absent, the exception is swallowed and no update runs.
		ClassLoader loader = this.getClassLoader();
		try {
			Class<?> clazz = loader.loadClass("com.brirator.framework.utils.AppUpdateUtil");

			Method m = clazz.getMethod("doUpdate", Activity.class);
			m.invoke(null, this.getActivity());
		} catch (Exception e) {
		}
	}

	/**
	 * Receives true when the player confirms exit, false when they cancel the default dialog.
	 */
	public interface ExitGameCallback {
		void onExitGame(boolean isExit);
	}
	
	public interface JumpMarketCallback {
		void onJumpReturn();
	}
	
	/**
	 * Pluggable market-jump strategy: checkJumpMarket gates jump types, and executeJumpMarket
	 * returns true only when the jump actually started.
	 */
	public interface JumpMarketHandleInterface {
		boolean checkJumpMarket(int jumpType);

		boolean executeJumpMarket(Activity activity, JumpMarketCallback jumpMarketCallback, int jumpType, String packageName, boolean isJumpNormalMarket);
	}
}
