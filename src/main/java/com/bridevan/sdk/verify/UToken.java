/*
 * Parses the auth server's answer into the logged-in user's ids, names, token and extension, and
 * keeps whether it came from an account switch.
 */
package com.bridevan.sdk.verify;

import org.json.JSONObject;

/**
 * The FD auth server's answer to a login. A missing or unreadable answer gives a token that is
 * not suc.
 */
public class UToken {

	private boolean suc;
	private boolean isSwitch;
	private int userID;
	private String username;
	private String sdkUserID;
	private String sdkUsername;
	private String token;
	private String extension;

	public UToken(JSONObject data, boolean isSwitch) {
		// Stored before the null check, so even a failed token still tells whether it came from a
		// switch.
		this.isSwitch = isSwitch;
		if (data == null) {
			return;
		}
		try {
			// Fields are read in order and suc is set last; for example, a missing token leaves
			// suc false but keeps the userID, username and sdk ids already read.
			userID = data.getInt("userID");
			username = data.getString("username");
			sdkUserID = data.getString("sdkUserID");
			sdkUsername = data.getString("sdkUsername");
			token = data.getString("token");
			// optString does not throw when extension is absent, so a missing extension doesn't
			// make the token fail.
			extension = data.optString("extension");
			suc = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isSuc() {
		return suc;
	}

	public boolean isSwitch() {
		return isSwitch;
	}

	public int getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getSdkUsername() {
		return sdkUsername;
	}

	public String getToken() {
		return token;
	}

	public String getExtension() {
		return extension;
	}
}
