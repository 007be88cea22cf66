/*
 * Callbacks that FDSDK sends to each registered listener; onAuthResult arrives on the UI thread
 * after login or switch data.
 */
package com.bridevan.sdk;

import com.bridevan.sdk.verify.UToken;

/**
 * Receives FDSDK's results. FDSDK keeps every registered listener.
 */
public interface IFDSDKListener {

	void onResult(int code, String msg);

	void onInitResult(InitResult result);

	void onLoginResult(String data);

	void onSwitchAccount();

	void onSwitchAccount(String data);

	void onLogout();

	void onAuthResult(UToken authResult);

	void onPayResult(PayResult result);
}
