package com.bridevan.sdk.utils;

/**
 * Receives a RequestTask's raw response, possibly null, on the UI thread.
 */
public interface ReqResult {

	void requestResult(String result);
}
