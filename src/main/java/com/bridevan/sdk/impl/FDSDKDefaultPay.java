/*
 * The pay plugin used when the config names none: its constructor initialises FDSDKDefaultSDK with
 * the activity, and pay passes the order to it.
 */
package com.bridevan.sdk.impl;

import android.app.Activity;

import com.bridevan.sdk.IPay;
import com.bridevan.sdk.PayParams;

/**
 * The default channel's pay plugin, over FDSDKDefaultSDK.
 */
public class FDSDKDefaultPay implements IPay {

	public FDSDKDefaultPay(Activity context) {
		FDSDKDefaultSDK.getInstance().initSDK(context);
	}

	public void pay(PayParams data) {
		FDSDKDefaultSDK.getInstance().pay(data);
	}
}
