/*
 * Adapts FDSDK's user interface to the YSDK singleton. The constructor initializes YSDK with
 * FDSDK's params, and each method passes the stored activity to YSDK.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.util.Log;

import com.bridevan.sdk.utils.Arrays;

public class YUser extends FDUserAdapter {

	private Activity context;
	private String[] supportedMethods = new String[] {
		"login", "logout", "loginCustom", "exit"
	};

	
	public YUser(Activity context) {
		Log.d("FDSDK", "初");
		this.context = context;
		YSDK.getInstance().initSDK(this.context, FDSDK.getInstance().getSDKParams());
	}
	
	public void login() {
		Log.d("FDSDK", "登陆");
		// Uses changeLogin, so a valid stored record logs in without showing the chooser.
		YSDK.getInstance().changeLogin(this.context);
	}
	
	public void loginCustom(String data) {
		Log.d("FDSDK", "参数登录");
		// Any value except exactly "QQ" selects WX; null throws.
		boolean isQQ = data.equals("QQ");
		YSDK.getInstance().login(this.context, isQQ);
	}
	
	public void exit() {
		Log.i("FDSDK", "退出接口");
		YSDK.getInstance().exit(this.context);
	}


	public void logout() {
		Log.d("FDSDK", "退出");
		YSDK.getInstance().logout();
	}

	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
}
