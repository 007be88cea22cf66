/*
 * Holds the push plugin that FDSDK creates from the config at init, and forwards each push call to
 * it.
 */
package com.bridevan.sdk.plugin;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IPush;

/**
 * The push plugin the config names under FD_PUSH_PLUGIN; without one, push does nothing.
 */
public class FDPush {

	private static FDPush instance;
	/**
	 * Null before init, and also when the config names no plugin or it can't be created; every
	 * method then returns without doing anything.
	 */
	private IPush pushPlugin;

	public static FDPush getInstance() {
		if (instance == null) {
			instance = new FDPush();
		}
		return instance;
	}

	public void init() {
		// The cast throws ClassCastException when the named class does not implement IPush.
		pushPlugin = (IPush) FDSDK.getInstance().newPlugin("FD_PUSH_PLUGIN");
	}

	public void startPush() {
		if (pushPlugin != null) {
			pushPlugin.startPush();
		}
	}

	public void stopPush() {
		if (pushPlugin != null) {
			pushPlugin.stopPush();
		}
	}

	public void addAlias(String alias) {
		if (pushPlugin != null) {
			pushPlugin.addAlias(alias);
		}
	}

	public void removeAlias(String alias) {
		if (pushPlugin != null) {
			pushPlugin.removeAlias(alias);
		}
	}

	public void addTags(String... tags) {
		if (pushPlugin != null) {
			pushPlugin.addTags(tags);
		}
	}

	public void removeTags(String... tags) {
		if (pushPlugin != null) {
			pushPlugin.removeTags(tags);
		}
	}
}
