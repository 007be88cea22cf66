/*
 * Shows a WebView whose address is the url extra with any price, subject and account extras added
 * as query parameters. It exposes this activity to the page's script under the name FDSDK.
 */
package com.bridevan.sdk.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The default channel's login and pay page. The page hands its JSON to FDSDK.request, which
 * passes it to FDSDKDefaultSDK; the page closes when that answers.
 */
public class FDSDKActivity extends Activity {

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "FDSDK");
		setContentView(webView);

		Intent intent = getIntent();
		Uri.Builder url = Uri.parse(intent.getStringExtra("url")).buildUpon();
		// Only extras that are present are added; for example, price and account without subject
		// give a query with just price and account.
		for (String key : new String[] {"price", "subject", "account"}) {
			if (intent.hasExtra(key)) {
				url.appendQueryParameter(key, intent.getStringExtra(key));
			}
		}
		webView.loadUrl(url.build().toString());
	}

	@JavascriptInterface
	public void request(final String json) {
		// Android calls JavascriptInterface methods on a WebView background thread, so the work
		// moves to the UI thread before FDSDKDefaultSDK is called.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FDSDKDefaultSDK.getInstance().request(json, new RequestCallBack() {
					@Override
					public void onResult(int errorCode, JSONObject resultJSON) {
						// The page closes on every answer, whatever the error code.
						finish();
					}
				});
			}
		});
	}
}
