package com.bridevan.sdk;

/**
 * A channel's pay plugin.
 */
public interface IPay {

	void pay(PayParams data);
}
