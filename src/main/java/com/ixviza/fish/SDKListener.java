/*
 * Forwards callbacks from the FDSDK listener interface to static SDKApi handlers; auth results
 * pass on only when the token reports success, and the login and both account-switch callbacks do
 * nothing.
 */
package com.ixviza.fish;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IFDSDKListener;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.verify.UToken;

public class SDKListener implements IFDSDKListener {

	private GameActivity context;

	public SDKListener(GameActivity context) {
		this.context = context;
	}

	@Override
	public void onAuthResult(UToken t) {
		if (t.isSuc()) {
			SDKApi.onAuthResult(t);
		}

	}

	@Override
	public void onInitResult(InitResult result) {
		SDKApi.onInitResult(result);

	}

	@Override
	public void onLoginResult(String s) {
	}

	@Override
	public void onLogout() {
		SDKApi.onLogout();

	}

	@Override
	public void onPayResult(PayResult result) {
		SDKApi.onPayResult(result);
	}

	@Override
	public void onResult(final int code, final String msg) {
		FDSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				switch (code) {
				// 分享结果
				case 23:
					SDKApi.onShareResult();
					break;

				default:
					break;
				}

				SDKApi.onResult(code, msg);
			}
		});
	}

	@Override
	public void onSwitchAccount(String s) {

	}

	@Override
	public void onSwitchAccount() {

	}

}
