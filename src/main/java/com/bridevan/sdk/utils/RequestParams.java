/*
 * Carries the form fields and target address that RequestTask posts in the background.
 */
package com.bridevan.sdk.utils;

import java.util.Map;

public class RequestParams {
	
	public Map<String, String> params;
	public String reqAddress;
	
	public RequestParams(Map<String, String> params, String reqAddress){
		this.params = params;
		this.reqAddress = reqAddress;
	}
}
