package com.bridevan.sdk;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer config. Meta-data values that Android reads as numbers are kept as their text.
 */
public class SDKParams {

	private Map<String, String> configs = new HashMap<String, String>();

	public SDKParams(Bundle metaData) {
		if (metaData != null) {
			for (String key : metaData.keySet()) {
				configs.put(key, String.valueOf(metaData.get(key)));
			}
		}
	}

	public String getString(String key) {
		return configs.get(key);
	}

	/**
	 * 0 when the key is missing or not a whole number.
	 */
	public int getInt(String key) {
		try {
			return Integer.parseInt(configs.get(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
