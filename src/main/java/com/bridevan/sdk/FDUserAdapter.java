package com.bridevan.sdk;

/**
 * Base of the user plugins: what a channel doesn't override does nothing.
 */
public abstract class FDUserAdapter {

	public void login() {
	}

	public void loginCustom(String data) {
	}

	public void switchLogin() {
	}

	public void showAccountCenter() {
	}

	public void logout() {
	}

	public void exit() {
	}

	public void submitExtraData(UserExtraData extraData) {
	}

	public void postGiftCode(String code) {
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
