package com.ixviza.fish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tencent.ysdk.api.YSDKApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.FDServer;
import standin.IxvizaPayServer;

/**
 * Does the host's part for the example and the tests: starts the stand-in servers where the
 * developer config points, starts GameActivity as Android does and plays the Lua game's part.
 */
public final class Harness {

    /** Lua handles: type t gets 100 + t. */
    public static final int LUA = 100;

    public static FDServer fdServer;
    public static IxvizaPayServer payServer;
    public static ActivityController<GameActivity> game;

    /**
     * Starts the stand-ins and GameActivity with a fresh SDK, with every Lua callback registered.
     * config holds developer config pairs to change first (key, value; a null value removes it).
     */
    public static GameActivity startGame(String... config) {
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
        fdServer = FDServer.start(Uri.parse(metaData.getString("FD_AUTH_URL")).getPort(),
                metaData.getString("FD_APPKEY"));
        payServer = IxvizaPayServer.start(Uri.parse(metaData.getString("IXVIZA_SDK_URL")).getPort(),
                metaData.getString("AppKey"));
        for (String singleton : new String[] {"com.bridevan.sdk.FDSDK", "com.bridevan.sdk.YSDK",
                "com.bridevan.sdk.plugin.FDUser", "com.bridevan.sdk.plugin.FDPay",
                "com.bridevan.sdk.plugin.FDPush", "com.bridevan.sdk.plugin.FDShare",
                "com.bridevan.sdk.impl.FDSDKDefaultSDK", "com.ixviza.sdk.IxvizaSdk"}) {
            try {
                Class<?> type = Class.forName(singleton);
                for (Field field : type.getDeclaredFields()) {
                    if (field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        YSDKApi.logout();
        YSDKApi.setPaidForTest(false);
        for (int i = 0; i < config.length; i += 2) {
            metaData.remove(config[i]);
            if (config[i + 1] != null) {
                metaData.putString(config[i], config[i + 1]);
            }
        }
        for (int type = 1; type <= 8; type++) {
            SDKApi.setCallback(type, LUA + type);
        }
        game = Robolectric.buildActivity(GameActivity.class).setup();
        return game.get();
    }

    /** Idles the UI thread until the condition holds, at most ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** What Lua's function of that callback type has received so far. */
    public static List<String> lua(int type) {
        List<String> values = new ArrayList<>();
        String prefix = "lua function " + (LUA + type) + " <- ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            if (item.msg.startsWith(prefix)) {
                values.add(item.msg.substring(prefix.length()));
            }
        }
        return values;
    }

    /** The last request that reached the FD server at path (with that field value, when given), or null. */
    public static Map<String, String> sent(String path, String... field) {
        return fdServer.requests.stream()
                .filter(r -> path.equals(r.get("_path")) && (field.length == 0 || field[1].equals(r.get(field[0]))))
                .reduce((a, b) -> b).orElse(null);
    }

    public static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Builds and shows the activity the game last asked Android to start. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Harness() {
    }
}
