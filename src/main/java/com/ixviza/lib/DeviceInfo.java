/*
 * Static helpers that report device and network details. Every method except getBrand, getModel,
 * getSdkVersion and getVersion reads the Context or ConnectivityManager stored by init, so init
 * must run first. The IMEI and MAC lookups turn a missing value into an empty string. The
 * connectivity checks return false while no manager is stored.
 */
package com.ixviza.lib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;

public class DeviceInfo
{
	static Context mContext = null;
	static ConnectivityManager mConnManager = null;

	public static void copyText(final String text) {
		// The stored Context must be an Activity, because the clipboard write and the toast are
		// posted to its UI thread.
		final Activity me = (Activity)mContext;
		me.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(text);
				Toast.makeText(mContext, "已复制到剪贴板了!",Toast.LENGTH_LONG).show();
			}
		});
	}
	
	public static String getAndroidId() {
		String androidId = Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID);
		return androidId;
	}

	public static String getAssetPaths(String path) {
		String result = "";
		try {
			// Joins the asset names under path with commas; for example, files a.png and b.png
			// give "a.png,b.png", and an IOException leaves the empty string.
			result = TextUtils.join(",", mContext.getAssets().list(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static String getBrand() {
		return Build.BRAND;
	}
	
	public static String getIMEI() {
		TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		
		if (tm != null) {
			deviceId = tm.getDeviceId();
			
			if (deviceId == null) {
				deviceId = "";
			}
		}
		
		return deviceId;
	}

	public static int getInternetConnectionStatus() {
		// Returns 1 when Wi-Fi is connected, 2 when only the mobile network is, and 0 for neither;
		// Wi-Fi is checked first, so a device on both reports 1.
		int status = 0;
		if (isLocalWiFiAvailable()) {
			status = 1;
		}
		else if (isInternetConnectionAvailable()) {
			status = 2;
		}

		return status;
	}
	
	/// Get mac address.
	public static String getMacAddress() {
		String macAddr = "";

		WifiManager wifi = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		// Without a Wi-Fi service the empty string is returned early, and a null MAC from the
		// connection info is also mapped to empty.
		if (wifi == null) {
			return macAddr;
		}
		
		WifiInfo info = wifi.getConnectionInfo();
		macAddr = info.getMacAddress();
		
		if (macAddr == null) {
			macAddr = "";
		}

		return macAddr;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static int getSdkVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	public static String getVersion()
	{
		return Build.VERSION.RELEASE;
	}

	public static void init(Context ctx) {
		mContext = ctx;
		mConnManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static boolean isInternetConnectionAvailable() {
		boolean retVal = false;
		if (mConnManager != null) {
			// Wi-Fi counts as internet, so the mobile network state is read only when Wi-Fi is
			// down; any exception there, such as from a null NetworkInfo, leaves the result false.
			if (isLocalWiFiAvailable()) {
				retVal = true;
			}
			else {
				try {
					NetworkInfo networkInfo = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					State state = networkInfo.getState();

					retVal = State.CONNECTED == state;
				}
				catch (Exception e) {
				}
			}
		}

		return retVal;
	}
	
	public static boolean isLocalWiFiAvailable() {
		boolean retVal = false;
		if (mConnManager != null) {
			NetworkInfo networkInfo = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A null NetworkInfo for the Wi-Fi type counts as not connected.
			if (networkInfo != null) {
				State state = networkInfo.getState();

				retVal = State.CONNECTED == state;
			}
		}
		
		return retVal;
	}
}
