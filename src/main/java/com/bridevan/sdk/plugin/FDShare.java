package com.bridevan.sdk.plugin;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IShare;
import com.bridevan.sdk.ShareParams;

/**
 * The share plugin the config names under FD_SHARE_PLUGIN; without one, share does nothing.
 */
public class FDShare {

	private static FDShare instance;
	private IShare sharePlugin;

	public static FDShare getInstance() {
		if (instance == null) {
			instance = new FDShare();
		}
		return instance;
	}

	public void init() {
		sharePlugin = (IShare) FDSDK.getInstance().newPlugin("FD_SHARE_PLUGIN");
	}

	public void share(ShareParams params) {
		if (sharePlugin != null) {
			sharePlugin.share(params);
		}
	}
}
