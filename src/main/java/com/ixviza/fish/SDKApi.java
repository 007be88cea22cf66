/*
 * Static bridge between the game's Lua code and the FD SDK. Lua calls the public methods to log
 * in, pay, share, submit role data, manage push and read app info, passing JSON strings that are
 * parsed into PayParams or UserExtraData. The SDK listener calls the on* methods, which pack
 * results into JSON and invoke the Lua function registered for that event type through
 * setCallback. init must run first, since it stores the activity used for GL-thread callbacks and
 * app info and creates the download helper. All state is static and shared by every caller.
 */
package com.ixviza.fish;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.ShareParams;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.plugin.FDPay;
import com.bridevan.sdk.plugin.FDPush;
import com.bridevan.sdk.plugin.FDShare;
import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.UToken;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKApi {

    /**
     * Type codes that Lua passes to setCallback to choose which event slot it registers.
     */
    private static final int TYPE_INIT = 1;
    private static final int TYPE_LOGIN = 2;
    private static final int TYPE_LOGOUT = 3;
    private static final int TYPE_SWITCH = 4;
    private static final int TYPE_PAY = 5;
    private static final int TYPE_DEFAULT_EXIT = 6;
    private static final int TYPE_RESULT = 7;
    private static final int TYPE_SHARE = 8;

    /**
     * Lua function handles per event; -1 means none is registered and the matching event is
     * dropped.
     */
    private static int callback_init = -1;
    private static int callback_login = -1;
    private static int callback_logout = -1;
    private static int callback_switch = -1;
    private static int callback_pay = -1;
    private static int callback_default_exit = -1;
    private static int callback_result = -1;
    private static int callback_share = -1;

    /**
     * Stays empty until onResult receives code 30, whose msg then becomes the token.
     */
    private static String device_token = "";
    private static Cocos2dxActivity context = null;
    private static DownloadUtil downloadUtil = null;

    /**
     * Runs the Lua function on the GL thread with the string argument, and releases the handle
     * afterwards only when release is true. Every caller here passes false, so a registered handle
     * can fire again and again.
     */
    private static void doCallback(final int callback, final String param, final boolean release) {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, param);
                if (release) {
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                }
            }
        });
    }

    /**
     * Must run before any other call here: it stores the activity that doCallback and getAppName
     * use, initializes FDSDK with it, creates the download helper for installApk, then starts
     * push.
     */
    public static void init(Cocos2dxActivity cxt) {
        context = cxt;
        //init FDSDK
        FDSDK.getInstance().init(context);
        downloadUtil = new DownloadUtil(context);
        startPush();
    }

    public static void login() {
        FDUser.getInstance().login();
    }

    public static void showAccountCenter() {
        FDUser.getInstance().showAccountCenter();
    }

    public static void login(String loginType) {
        FDUser.getInstance().login(loginType);
    }
    
    /**
     * Switching and logout are silently skipped when the current channel's user plugin does not
     * support them.
     */
    public static void switchLogin() {
        if (FDUser.getInstance().isSupport("switchLogin")) {
            FDUser.getInstance().switchLogin();
        }
    }

    public static void logout() {
        if (FDUser.getInstance().isSupport("logout")) {
            FDUser.getInstance().logout();
        }
    }

    public static void exit() {
        // When the channel has no exit of its own, exit goes back to Lua through the default-exit
        // callback with an empty string; with no callback registered, the call does nothing.
        if (!FDUser.getInstance().isSupport("exit")) {
            if (callback_default_exit != -1) {
                doCallback(callback_default_exit, "", false);
            }
        } else {
            FDUser.getInstance().exit();
        }
    }

    public static void realNameRegister() {
    }

    public static void queryAntiAddiction() {
    }

    /**
     * Role data is parsed only when the channel supports submitExtraData; otherwise the JSON is
     * ignored.
     */
    public static void submitExtraData(String userExtraDataJson) {
        if (FDUser.getInstance().isSupport("submitExtraData")) {
            UserExtraData data = parseExtraData(userExtraDataJson);

            FDUser.getInstance().submitExtraData(data);
        }
    }

    public static void pay(String payParamsJson) {
        // Malformed JSON still yields a PayParams carrying whatever fields parsed before the
        // error, and it is still passed to orderAndPay.
        PayParams payParams = parsePayParams(payParamsJson);

        FDPay.getInstance().orderAndPay(payParams);
    }

    public static void shareToWechat(String url, String thumb) {
        ShareParams info = new ShareParams();
        info.setUrl(url);
        // The thumb argument becomes the share title and the icon drawable path is the image.
        // Platform 2 here versus 1 in shareToFriend is the only difference between the two
        // methods.
        info.setTitle(thumb);
        info.setPlatform(2);
        info.setImgUrl("drawable/icon");
        FDShare.getInstance().share(info);
    }

    public static void shareToFriend(String url, String thumb) {
        ShareParams info = new ShareParams();
        info.setUrl(url);
        info.setTitle(thumb);
        info.setPlatform(1);
        info.setImgUrl("drawable/icon");
        FDShare.getInstance().share(info);
    }

    public static void postGiftCode(String giftCode) {
        FDUser.getInstance().postGiftCode(giftCode);
    }

    /**
     * Each key is copied only if present, so absent keys keep the PayParams defaults. price,
     * ratio, buyNum, coinNum and roleLevel are read as ints and the rest as strings; a wrong type
     * ends parsing at that key. Keys here are roleId and serverId, unlike roleID and serverID in
     * parseExtraData.
     */
    private static PayParams parsePayParams(String payParamsJSON) {
        PayParams payParams = new PayParams();
        try {
            JSONObject jsonObject = new JSONObject(payParamsJSON);
            if (jsonObject.has("orderId")) {
                payParams.setOrderID(jsonObject.getString("orderId"));
            }

            if (jsonObject.has("productId")) {
                payParams.setProductId(jsonObject.getString("productId"));
            }

            if (jsonObject.has("productName")) {
                payParams.setProductName(jsonObject.getString("productName"));
            }

            if (jsonObject.has("productDesc")) {
                payParams.setProductDesc(jsonObject.getString("productDesc"));
            }

            if (jsonObject.has("price")) {
                payParams.setPrice(jsonObject.getInt("price"));
            }

            if (jsonObject.has("ratio")) {
                payParams.setRatio(jsonObject.getInt("ratio"));
            }

            if (jsonObject.has("buyNum")) {
                payParams.setBuyNum(jsonObject.getInt("buyNum"));
            }

            if (jsonObject.has("coinNum")) {
                payParams.setCoinNum(jsonObject.getInt("coinNum"));
            }

            if (jsonObject.has("serverId")) {
                payParams.setServerId(jsonObject.getString("serverId"));
            }

            if (jsonObject.has("serverName")) {
                payParams.setServerName(jsonObject.getString("serverName"));
            }

            if (jsonObject.has("roleId")) {
                payParams.setRoleId(jsonObject.getString("roleId"));
            }

            if (jsonObject.has("roleName")) {
                payParams.setRoleName(jsonObject.getString("roleName"));
            }

            if (jsonObject.has("roleLevel")) {
                payParams.setRoleLevel(jsonObject.getInt("roleLevel"));
            }

            if (jsonObject.has("vip")) {
                payParams.setVip(jsonObject.getString("vip"));
            }

            if (jsonObject.has("union")) {
                payParams.setUnion(jsonObject.getString("union"));
            }

            if (jsonObject.has("extension")) {
                payParams.setExtension(jsonObject.getString("extension"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payParams;
    }

    /**
     * Same rules as parsePayParams, but roleLevel is read as a string here, while dataType,
     * serverID and moneyNum are ints.
     */
    private static UserExtraData parseExtraData(String userExtraDataJson) {
        UserExtraData extraData = new UserExtraData();
        try {
            JSONObject jsonObject = new JSONObject(userExtraDataJson);
            if (jsonObject.has("dataType")) {
                extraData.setDataType(jsonObject.getInt("dataType"));
            }

            if (jsonObject.has("roleID")) {
                extraData.setRoleID(jsonObject.getString("roleID"));
            }

            if (jsonObject.has("roleName")) {
                extraData.setRoleName(jsonObject.getString("roleName"));
            }

            if (jsonObject.has("roleLevel")) {
                extraData.setRoleLevel(jsonObject.getString("roleLevel"));
            }

            if (jsonObject.has("serverID")) {
                extraData.setServerID(jsonObject.getInt("serverID"));
            }

            if (jsonObject.has("serverName")) {
                extraData.setServerName(jsonObject.getString("serverName"));
            }

            if (jsonObject.has("moneyNum")) {
                extraData.setMoneyNum(jsonObject.getInt("moneyNum"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extraData;
    }


    /**
     * Unknown types are ignored, and registering a type again replaces its stored handle; e.g.
     * setCallback(5, h) routes later pay results to h.
     */
    public static void setCallback(int type, int callback) {
        switch (type) {
            case TYPE_INIT:
                callback_init = callback;
                break;
            case TYPE_LOGIN:
                callback_login = callback;
                break;
            case TYPE_LOGOUT:
                callback_logout = callback;
                break;
            case TYPE_SWITCH:
                callback_switch = callback;
                break;
            case TYPE_PAY:
                callback_pay = callback;
                break;
            case TYPE_DEFAULT_EXIT:
                callback_default_exit = callback;
                break;
            case TYPE_RESULT:
                callback_result = callback;
                break;
            case TYPE_SHARE:
                callback_share = callback;
                break;
            default:
                break;
        }
    }

    public static String getDeviceToken() {
        return device_token;
    }

    /**
     * The InitResult content is not forwarded; Lua receives an empty string.
     */
    public static void onInitResult(InitResult result) {
        if (callback_init != -1) {
            doCallback(callback_init, "", false);
        }
    }

    public static void onAuthResult(UToken token) {
        // A JSONException keeps the fields put so far. The same object goes to the switch callback
        // when the token marks an account switch, and to the login callback otherwise.
        JSONObject data = new JSONObject();
        try {
            data.put("isSuc", token.isSuc());
            data.put("userID", token.getUserID());
            data.put("username", token.getUsername());
            data.put("sdkUserID", token.getSdkUserID());
            data.put("sdkUsername", token.getSdkUsername());
            data.put("token", token.getToken());
            data.put("extension", token.getExtension());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (token.isSwitch()) {
            if (callback_switch != -1) {
                doCallback(callback_switch, data.toString(), false);
            }
        } else {
            if (callback_login != -1) {
                doCallback(callback_login, data.toString(), false);
            }
        }
    }

    public static void onPayResult(PayResult result) {
        if (callback_pay != -1) {
            // Only the product ID, product name and extension are forwarded to Lua.
            JSONObject data = new JSONObject();
            try {
                data.put("productID", result.getProductID());
                data.put("productName", result.getProductName());
                data.put("extension", result.getExtension());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            doCallback(callback_pay, data.toString(), false);
        }
    }

    public static void onLogout() {
        if (callback_logout != -1) {
            doCallback(callback_logout, "", false);
        }
    }

    public static void onResult(int code, String msg) {
        // The device token is recorded even when no result callback is registered, so
        // getDeviceToken works without a Lua listener. Lua otherwise receives an object with code
        // and msg.
        if (code == 30) {
            device_token = msg;
        }
        if (callback_result != -1) {
            JSONObject data = new JSONObject();
            try {
                data.put("code", code);
                data.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            doCallback(callback_result, data.toString(), false);
        }
    }

    public static void onShareResult() {
        if (callback_share != -1) {
            doCallback(callback_share, "", false);
        }
    }

    public static String getAppName() {
        // Reads the label through the activity stored by init, so init must have run first.
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appinfo = context.getApplicationInfo();
        return appinfo.loadLabel(pm).toString();
    }

    public static int getVersionCode() {
        return FDSDK.getInstance().getVersionCode();
    }

    public static int getAppID() {
        return FDSDK.getInstance().getAppID();
    }

    public static int getCurrChannel() {
        return FDSDK.getInstance().getCurrChannel();
    }

    public static int getLogicChannel() {
        return FDSDK.getInstance().getLogicChannel();
    }

    /**
     * Alias and tag calls pass straight through to FDPush.
     */
    public static void addAlias(String alias) {
        FDPush.getInstance().addAlias(alias);
    }

    public static void removeAlias(String alias) {
        FDPush.getInstance().removeAlias(alias);
    }

    public static void addTags(String... tags) {
        FDPush.getInstance().addTags(tags);
    }

    public static void removeTags(String... tags) {
        FDPush.getInstance().removeTags(tags);
    }

    public static void startPush() {
        FDPush.getInstance().startPush();
    }

    public static void stopPush() {
        FDPush.getInstance().stopPush();
    }

    public static void installApk(String apkPath) {
        // Opening the APK goes through the DownloadUtil created in init.
        downloadUtil.openFileByPath(apkPath);
    }

    public static void setUserId(int userId){
    	FDSDK.getInstance().setUserId(userId);
    }
}
