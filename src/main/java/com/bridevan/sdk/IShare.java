package com.bridevan.sdk;

/**
 * A share plugin, when the config names one.
 */
public interface IShare {

	void share(ShareParams params);
}
