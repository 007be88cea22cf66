// Stand-in for Tencent YSDK's API (QQ / WeChat sign-in and billing): signs a made-up user in at
// once and answers recharges synchronously, unpaid unless a test calls setPaidForTest(true).
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.security.SecureRandom;

public class YSDKApi {
    /** Flag for "nobody is signed in". */
    private static final int FLAG_NOT_LOGGED_IN = 3100;

    private static final SecureRandom RANDOM = new SecureRandom();

    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static volatile boolean paidForTest;
    private static int userCounter;

    // The current sign-in record; platform None means nobody is signed in.
    private static ePlatform platform = ePlatform.None;
    private static String openId;
    private static String pf;
    private static String pfKey;
    private static String accessToken;
    private static String payToken;

    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static synchronized void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static synchronized void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static synchronized void getLoginRecord(UserLoginRet ret) {
        if (platform == ePlatform.None) {
            ret.flag = FLAG_NOT_LOGGED_IN;
            ret.platform = ePlatform.None.val();
            ret.open_id = null;
            ret.pf = null;
            ret.pf_key = null;
            ret.setTokens(null, null);
            return;
        }
        ret.flag = 0;
        ret.platform = platform.val();
        ret.open_id = openId;
        ret.pf = pf;
        ret.pf_key = pfKey;
        ret.setTokens(accessToken, payToken);
    }

    /**
     * QQ or WX signs a new made-up user of that platform in; None signs nobody in. Either way the
     * user listener is told at once, on the calling thread.
     */
    public static void login(ePlatform p) {
        UserListener listener;
        UserLoginRet ret = new UserLoginRet();
        synchronized (YSDKApi.class) {
            if (p == ePlatform.QQ || p == ePlatform.WX) {
                userCounter++;
                String name = p == ePlatform.QQ ? "qq" : "wx";
                platform = p;
                openId = name + "_user_" + userCounter;
                pf = "standin_" + name;
                pfKey = randomHex(16);
                accessToken = randomHex(16);
                payToken = randomHex(16);
            }
            getLoginRecord(ret);
            listener = userListener;
        }
        if (listener != null) {
            listener.OnLoginNotify(ret);
        }
    }

    public static synchronized void logout() {
        platform = ePlatform.None;
        openId = null;
        pf = null;
        pfKey = null;
        accessToken = null;
        payToken = null;
    }

    /**
     * Billing stand-in: answers at once with ret 0 and payState 2 (unpaid), or payState 0 (paid)
     * after setPaidForTest(true).
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange,
            byte[] appResData, String ysdkExt, PayListener listener) {
        PayRet ret = new PayRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.payState = paidForTest ? 0 : 2;
        if (listener != null) {
            listener.OnPayNotify(ret);
        }
    }

    /** Only for tests: makes later recharges answer paid (true) or unpaid (false, the default). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
