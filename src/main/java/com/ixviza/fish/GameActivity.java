/*
 * Hosts the game's Cocos2d-x Lua activity and wires the FD SDK into its lifecycle. onCreate
 * prepares device info and a splash layout before the base activity starts, then installs the SDK
 * listener, initializes the Lua-facing SDKApi and notifies the SDK. Each lifecycle callback is
 * forwarded to FDSDK before the base class runs. A dim-screen wake lock is held from onResume
 * until onPause or onDestroy.
 */
package com.ixviza.fish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.LinearLayout;

import com.bridevan.sdk.FDSDK;
import com.ixviza.lib.DeviceInfo;

import org.cocos2dx.lua.AppActivity;

public class GameActivity extends AppActivity {
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DeviceInfo.init(this);

        releaseWakeLock();

        // The splash layout is inflated with no parent and handed to setSplash before
        // super.onCreate runs.
        LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.splash, null);
        setSplash(layout);

        super.onCreate(savedInstanceState);

        // The listener is installed before SDKApi.init, which initializes FDSDK, stores this
        // activity for Lua callbacks and starts push; FDSDK.onCreate is forwarded only after that.
        FDSDK.getInstance().setSDKListener(new SDKListener(this));
        SDKApi.init(this);
        FDSDK.getInstance().onCreate();
    }

    private void acquireWakeLock() {
        // The null check keeps repeated resumes from acquiring a second lock; a release clears the
        // field so the next resume creates a new one.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onStart() {
        FDSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        FDSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        FDSDK.getInstance().onResume();
        acquireWakeLock();
        super.onResume();
    }

    @Override
    public void onPause() {
        // The lock is dropped before the SDK and base class pause, so the screen may dim and sleep
        // while the game is in the background.
        releaseWakeLock();
        FDSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        FDSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        releaseWakeLock();
        FDSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        FDSDK.getInstance().onRestart();
        super.onRestart();
    }
}
