package com.bridevan.sdk;

/**
 * A push plugin, when the config names one.
 */
public interface IPush {

	void startPush();

	void stopPush();

	void addAlias(String alias);

	void removeAlias(String alias);

	void addTags(String... tags);

	void removeTags(String... tags);
}
