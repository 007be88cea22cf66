/*
 * Holds the user plugin, created at init from the config or else the default one, and forwards
 * each user call to it.
 */
package com.bridevan.sdk.plugin;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.FDUserAdapter;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.impl.FDSDKDefaultUser;
import com.bridevan.sdk.subData.SubmDataTask;

/**
 * The user plugin the config names under FD_USER_PLUGIN, else the default channel's.
 */
public class FDUser {

	private static FDUser instance;
	/**
	 * Never null after init, because the default plugin fills in; calling any method before init
	 * throws a NullPointerException.
	 */
	private FDUserAdapter userPlugin;

	public static FDUser getInstance() {
		if (instance == null) {
			instance = new FDUser();
		}
		return instance;
	}

	public void init() {
		// The cast throws ClassCastException when the named class does not extend FDUserAdapter.
		userPlugin = (FDUserAdapter) FDSDK.getInstance().newPlugin("FD_USER_PLUGIN");
		if (userPlugin == null) {
			userPlugin = new FDSDKDefaultUser(FDSDK.getInstance().getContext());
		}
	}

	public boolean isSupport(String method) {
		// A plugin that does not override isSupportMethod answers false for every name.
		return userPlugin.isSupportMethod(method);
	}

	public void login() {
		userPlugin.login();
	}

	public void login(String data) {
		// Goes to loginCustom, which does nothing unless the plugin overrides it.
		userPlugin.loginCustom(data);
	}

	public void switchLogin() {
		userPlugin.switchLogin();
	}

	public void showAccountCenter() {
		userPlugin.showAccountCenter();
	}

	public void logout() {
		userPlugin.logout();
	}

	public void exit() {
		userPlugin.exit();
	}

	/**
	 * Hands the role to the channel and reports it to the FD server.
	 */
	public void submitExtraData(UserExtraData extraData) {
		userPlugin.submitExtraData(extraData);
		// The plugin gets the data first; the server report then starts as a separate task.
		new SubmDataTask().execute(extraData);
	}

	public void postGiftCode(String code) {
		userPlugin.postGiftCode(code);
	}
}
