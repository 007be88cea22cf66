/*
 * Holds the game activity and the config read from the application's meta-data, and lets the
 * plugin facades create their plugins from class names in that config. init must run first: it
 * stores the activity and config that newPlugin and every getter read, then initialises the user,
 * pay, push and share facades in that order. Results passed to the on-result methods go out to
 * each registered listener. Login and account-switch data also start a server check whose UToken
 * reaches the listeners later, on the UI thread. Lifecycle calls from the activity go to each
 * registered activity callback in registration order.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bridevan.sdk.plugin.FDPay;
import com.bridevan.sdk.plugin.FDPush;
import com.bridevan.sdk.plugin.FDShare;
import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.utils.FDHttpUtils;
import com.bridevan.sdk.utils.FDJsonUtils;
import com.bridevan.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The framework's centre: keeps the game activity and the developer config (the application's
 * meta-data), creates the plugins, hands results to every registered listener and lifecycle
 * hooks to every registered activity callback.
 */
public class FDSDK {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static FDSDK instance;

	/**
	 * Null until init runs.
	 */
	private Activity context;
	/**
	 * Built by init; every config getter below reads it, so calling one before init throws a
	 * NullPointerException.
	 */
	private SDKParams developInfo;
	/**
	 * Stays 0 until the game calls setUserId; FDPay sends it with each order.
	 */
	private int userId;
	/**
	 * Bound to the main looper so that runOnMainThread can post from worker threads.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Registration order is dispatch order; setSDKListener keeps duplicates out.
	 */
	private List<IFDSDKListener> listeners = new ArrayList<IFDSDKListener>();
	/**
	 * Registration order is hook order; setActivityCallback keeps duplicates out.
	 */
	private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>();

	public static FDSDK getInstance() {
		if (instance == null) {
			instance = new FDSDK();
		}
		return instance;
	}

	/**
	 * The activity and config are stored before the facades start, because each facade's init
	 * calls newPlugin, which reads both.
	 */
	public void init(Activity context) {
		this.context = context;
		// When the meta-data can't be read the config is empty, so every plugin key gives null,
		// and user and pay fall back to their default plugins.
		this.developInfo = new SDKParams(SDKTools.getMetaData(context));
		FDUser.getInstance().init();
		FDPay.getInstance().init();
		FDPush.getInstance().init();
		FDShare.getInstance().init();
	}

	/**
	 * Creates the plugin whose class the config names under key, constructed with the activity.
	 * Returns null when none is named or it can't be created.
	 */
	public Object newPlugin(String key) {
		String className = developInfo.getString(key);
		if (className == null) {
			return null;
		}
		try {
			// The named class needs a public constructor that takes one Activity; if it has none,
			// creation fails here and the method returns null.
			return Class.forName(className).getConstructor(Activity.class).newInstance(context);
		} catch (Exception e) {
			Log.e("FDSDK", "can't create plugin " + className, e);
			return null;
		}
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return developInfo;
	}

	/**
	 * A missing or non-numeric FD_APPID gives 0, because SDKParams.getInt returns 0 in that case.
	 */
	public int getAppID() {
		return developInfo.getInt("FD_APPID");
	}

	public String getAppKey() {
		return developInfo.getString("FD_APPKEY");
	}

	public int getCurrChannel() {
		return developInfo.getInt("FD_CHANNEL");
	}

	public int getSubId() {
		return developInfo.getInt("FD_SUB_ID");
	}

	public int getLogicChannel() {
		return developInfo.getInt("FD_LOGIC_CHANNEL");
	}

	public String getURL(String key) {
		return developInfo.getString(key);
	}

	/**
	 * Returns 0 when the package lookup fails, and also before init, when context is still null.
	 */
	public int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public void setSDKListener(IFDSDKListener listener) {
		// The check uses equals, so registering the same listener twice does not call it twice per
		// event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Each dispatch loops over a copy, so a listener that registers another listener during a
	 * callback does not disturb the loop; the new listener gets only later events.
	 */
	private List<IFDSDKListener> listeners() {
		return new ArrayList<IFDSDKListener>(listeners);
	}

	public void onResult(int code, String msg) {
		for (IFDSDKListener listener : listeners()) {
			listener.onResult(code, msg);
		}
	}

	public void onInitResult(InitResult result) {
		for (IFDSDKListener listener : listeners()) {
			listener.onInitResult(result);
		}
	}

	/**
	 * Listeners get the raw login data first; verify then starts the server check, and
	 * onAuthResult follows later.
	 */
	public void onLoginResult(String data) {
		for (IFDSDKListener listener : listeners()) {
			listener.onLoginResult(data);
		}
		verify(data, false);
	}

	/**
	 * This form only notifies the listeners; unlike the one-argument form, it starts no server
	 * check.
	 */
	public void onSwitchAccount() {
		for (IFDSDKListener listener : listeners()) {
			listener.onSwitchAccount();
		}
	}

	/**
	 * Works like onLoginResult, except that the resulting token is marked as coming from a switch.
	 */
	public void onSwitchAccount(String data) {
		for (IFDSDKListener listener : listeners()) {
			listener.onSwitchAccount(data);
		}
		verify(data, true);
	}

	public void onLogout() {
		for (IFDSDKListener listener : listeners()) {
			listener.onLogout();
		}
	}

	public void onPayResult(PayResult result) {
		for (IFDSDKListener listener : listeners()) {
			listener.onPayResult(result);
		}
	}

	/**
	 * Verifies the channel's login result with the FD auth server off the UI thread. The answer
	 * becomes a UToken that every listener gets on the UI thread.
	 */
	private void verify(String data, final boolean isSwitch) {
		// The ids are sent as decimal text, so a missing app id goes as "0".
		Map<String, String> map = new HashMap<String, String>();
		map.put("appID", "" + getAppID());
		map.put("channelID", "" + getCurrChannel());
		map.put("extension", data);
		// The sign is computed from the sorted fields before it is added to them, so it does not
		// cover itself.
		final Map<String, String> params = FDJsonUtils.sortMapByKey(map);
		params.put("sign", FDJsonUtils.reqDataMD5(params));
		final String url = getURL("FD_AUTH_URL");
		// The post blocks, so it runs on a new thread; only the listener calls are moved back to
		// the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = FDHttpUtils.httpPost(url, params);
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// When the parsed answer is null or lacks a required field, UToken leaves
						// itself not suc, and listeners still receive it.
						UToken token = new UToken(FDJsonUtils.resultMessage(result), isSwitch);
						for (IFDSDKListener listener : listeners()) {
							listener.onAuthResult(token);
						}
					}
				});
			}
		}).start();
	}

	public void setActivityCallback(IActivityCallback callback) {
		// Duplicates are ignored, as they are for listeners.
		if (!activityCallbacks.contains(callback)) {
			activityCallbacks.add(callback);
		}
	}

	public void onCreate() {
		// This loop runs over the live list, not a copy, so a hook must not register another
		// callback while it runs.
		for (IActivityCallback callback : activityCallbacks) {
			callback.onCreate();
		}
	}

	public void onStart() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onStart();
		}
	}

	public void onNewIntent(Intent intent) {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onNewIntent(intent);
		}
	}

	public void onResume() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onResume();
		}
	}

	public void onPause() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onPause();
		}
	}

	public void onStop() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onStop();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onDestroy() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onDestroy();
		}
	}

	public void onRestart() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onRestart();
		}
	}

	/**
	 * Runs at once on the UI thread, else posts to it.
	 */
	public void runOnMainThread(Runnable runnable) {
		// Comparing loopers tells whether this thread is the UI thread; from verify's worker
		// thread the test fails, so the runnable is posted and runs after the UI thread's current
		// work.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}
}
