/*
 * Tells listeners whether the channel supports switching accounts.
 */
package com.bridevan.sdk;

public class InitResult {

	private boolean isSupportSwitchAccount;

	public InitResult(boolean isSupportSwitchAccount) {
		this.isSupportSwitchAccount = isSupportSwitchAccount;
	}
}
