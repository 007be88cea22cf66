/*
 * Static Android helpers that read the manifest's application meta-data and check connectivity.
 */
package com.bridevan.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class SDKTools {

	/**
	 * Returns false when there is no connectivity service, no active network, or the active
	 * network is not connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The application's meta-data from the manifest, or null.
	 */
	public static Bundle getMetaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Wraps the bundle in SDKParams, so a missing bundle or key gives null and numeric values come
	 * back as text.
	 */
	public static String getMetaData(Context context, String key) {
		return new SDKParams(getMetaData(context)).getString(key);
	}
}
