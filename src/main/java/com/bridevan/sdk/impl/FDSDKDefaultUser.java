/*
 * The user plugin used when the config names none. Its constructor initialises FDSDKDefaultSDK
 * with the activity, and its four overridden methods pass straight through to it.
 */
package com.bridevan.sdk.impl;

import android.app.Activity;

import com.bridevan.sdk.FDUserAdapter;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.utils.Arrays;

/**
 * The default channel's user plugin, over FDSDKDefaultSDK.
 */
public class FDSDKDefaultUser extends FDUserAdapter {

	/**
	 * isSupportMethod checks names against this list by exact match, so "switchLogin" gives false;
	 * the methods not overridden here keep FDUserAdapter's empty bodies.
	 */
	private String[] supportedMethods = new String[] {
		"login", "logout", "exit", "submitExtraData"
	};

	public FDSDKDefaultUser(Activity context) {
		FDSDKDefaultSDK.getInstance().initSDK(context);
	}

	public void login() {
		FDSDKDefaultSDK.getInstance().login();
	}

	public void logout() {
		FDSDKDefaultSDK.getInstance().logout();
	}

	public void exit() {
		FDSDKDefaultSDK.getInstance().exit();
	}

	public void submitExtraData(UserExtraData extraData) {
		FDSDKDefaultSDK.getInstance().submitExtraData(extraData);
	}

	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
}
