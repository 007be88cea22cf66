/*
 * Gives each IActivityCallback hook an empty body, so a subclass overrides only the lifecycle
 * steps it needs and the rest do nothing.
 */
package com.bridevan.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter implements IActivityCallback {

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}
}
