package com.bridevan.sdk;

import android.content.Intent;

/**
 * The game activity's lifecycle hooks, as FDSDK hands them on.
 */
public interface IActivityCallback {

	void onCreate();

	void onStart();

	void onNewIntent(Intent intent);

	void onResume();

	void onPause();

	void onStop();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onDestroy();

	void onRestart();
}
