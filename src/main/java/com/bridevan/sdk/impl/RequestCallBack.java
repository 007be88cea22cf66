/*
 * Base callback; onResult does nothing unless a subclass overrides it.
 */
package com.bridevan.sdk.impl;

import org.json.JSONObject;

public abstract class RequestCallBack {
	public void onResult(int errorCode, JSONObject resultJSON){
		
	}
}
