/*
 * Singleton that launches the payment activity and talks to the payment server. pay packs a
 * PayParam into Intent extras and starts IxvizaActivity, which later calls doPay. doPay adds the
 * game id, posts an addOrderInfo request and turns the JSON reply into a Bundle for the caller.
 * post signs each request by joining its sorted key=value pairs with the app key and hashing the
 * result with MD5. init must run before pay, doPay or post, since they read the stored Activity
 * and InitParam, and destroy clears both.
 */
package com.ixviza.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.Toast;

import com.bridevan.sdk.SDKTools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// 精简版SDK对象
public final class IxvizaSdk {
    /**
     * Created on the first getInstance call, without locking.
     */
    private static IxvizaSdk _instance;
    private Activity _context;
    private Dialog _loadingView;
    private InitParam _initParam;
    ServiceConnection _svcConn;

    /**
     * Endpoint used when InitParam.isDebug is false; init can overwrite both endpoints from
     * meta-data.
     */
    private static String sdkReleaseUrl = "https://sdk.payapi.example/api.php";

    private static String sdkDebugUrl = "https://testsdk.payapi.example/api.php";
    
    // 获取SDK对象
    public static IxvizaSdk getInstance() {
        if (_instance == null) {
            _instance = new IxvizaSdk();
        }

        return _instance;
    }

    // 获取初始化信息
    public InitParam getInitParam() {
        return _initParam;
    }

    // 初始化SDK
    public void init(Activity context, InitParam initParam) {
        // The assert only documents the preconditions: a non-null context and initParam, and no
        // earlier init.
        assert(_context == null && context != null && initParam != null);

        // 记录当前环境、初始化参数
        _context = context;
        _initParam = initParam;
        String url = SDKTools.getMetaData(context, "IXVIZA_SDK_URL");
        // An IXVIZA_SDK_URL meta-data value replaces both endpoints, so debug and release then
        // reach the same server.
        if (url != null) {
            sdkReleaseUrl = sdkDebugUrl = url;
        }
    }

    // 调用支付
    public void pay(PayParam param) {
        Intent intent = new Intent();

        intent.putExtra("viewId", "hw_pay_desk");
        intent.putExtra("sessionId", "");
        intent.putExtra("cpOrderNo", param.cpOrderNo);
        intent.putExtra("serverId", param.serverId);
        intent.putExtra("roleId", param.roleId);
        intent.putExtra("roleName", param.roleName);
        intent.putExtra("subject", param.subject);
        // The amount travels as a string; for example, 6.0f becomes "6.0". Null customInfo and
        // remark become empty strings, while the other fields are passed as they are.
        intent.putExtra("amount", Float.toString(param.amount));
        intent.putExtra("customInfo", param.customInfo == null ? "" : param.customInfo);
        intent.putExtra("remark", param.remark == null ? "" : param.remark);
        intent.setClass(_context, IxvizaActivity.class);

        _context.startActivity(intent);
    }

    // 销毁
    public void destroy() {
        _context = null;
        _initParam = null;
    }

    // 调用支付对象
    public void doPay(Activity context, Bundle params, final InternalCallback callback) {
        // post sets gameId again; putString overwrites, so the key appears once in the signed
        // parameters.
        params.putString("gameId", _initParam.gameId);
        
        post(context, "addOrderInfo", params, new RequestCallback() {
            @Override
            public void onResult(int errCode, JSONObject data) {
                Bundle params = new Bundle();

                // Only on success are orderInfo and orderNo copied; if a key is missing, the
                // JSONException is printed and the Bundle keeps whatever was set before it. The
                // callback always gets a non-null Bundle, which is empty on failure.
                if (errCode == ErrorCode.SUCCESS) {
                    try {
                        params.putString("orderInfo", data.getString("orderInfo"));
                        params.putString("orderNo", data.getString("orderNo"));
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                callback.onResult(errCode, params);
            }
        });
    }

    // 发送SDK服务器请求
    public void post(Activity context, String method, Bundle params, RequestCallback callback) {
        post(context, method, params, callback, true);
    }
    
    /**
     * When showLoading is true, context is cast to IxvizaActivity, so only that activity may be
     * passed then.
     */
    public void post(final Activity context, String method, Bundle params, final RequestCallback callback, final boolean showLoading) {
        // 显示加载对话框
        if (showLoading) {
            ((IxvizaActivity)context).showLoadingView(true);
        }

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams data = new RequestParams();

        // viewId is removed so it is neither sent nor signed.
        params.remove("viewId");

        // 生成Nonce
        params.putString("nonceStr", _getRandomString(16));

        // 顶级参数
        params.putString("method", method);
        params.putString("gameId", _initParam.gameId);
        params.putString("cpId", _initParam.cpId);
        params.putString("channelId", _initParam.channelId);
        params.putString("imei", _getIMEI());
        params.putString("mac", _getMacAddress());

        // 按名称排序参数
        Set<String> keySet = params.keySet();
        ArrayList<String> keys = new ArrayList<String>();

        for (String key : keySet) {
            Object v = params.get(key);
            data.put(key, v);

            keys.add(key);
        }

        Collections.sort(keys);

        String value = "";

        // Entries whose getString is null are skipped, and pairs are joined with no separator; for
        // example, {cpId=7, amount=6.0} sorts to "amount=6.0cpId=7" before the app key is
        // appended.
        for (String key : keys) {
            String v = params.getString(key);

            if (v != null) {
                value += key + "=" + v;
            }
        }

        // 合成签名，并计算MD5
        String sign = MD5.getMD5(value + _initParam.appKey);
        // sign is added only after hashing, so it is not part of its own input.
        data.put("sign", sign);

        client.post(
            context,
            _initParam.isDebug ? sdkDebugUrl : sdkReleaseUrl,
            data,
            new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    // 关闭加载对话框
                    if (showLoading) {
                        ((IxvizaActivity)context).showLoadingView(false);
                    }

                    // A reply without errorCode gives -1 and null data; one without data gives the
                    // server's code with null data; a non-success reply toasts data.msg.
                    int errCode = -1;
                    JSONObject data = null;

                    try {
                        errCode = response.getInt("errorCode");
                        data = response.getJSONObject("data");

                        if (errCode != ErrorCode.SUCCESS) {
                            String msg = data.getString("msg");
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callback.onResult(errCode, data);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String msg, Throwable throwable) {
                    // 关闭加载对话框
                    if (showLoading) {
                        ((IxvizaActivity)context).showLoadingView(false);
                    }

                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    // Both failure paths hide the overlay, show a toast and report -1 with null
                    // data, so callers must not read data for -1.
                    callback.onResult(-1, null);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errData) {
                    // 关闭加载对话框
                    if (showLoading) {
                        ((IxvizaActivity)context).showLoadingView(false);
                    }

                    Toast.makeText(context, "请求服务器失败", Toast.LENGTH_SHORT).show();

                    callback.onResult(-1, null);
                }
            });
    }

    // 显示加载界面
    private void _showLoading(boolean value) {
        // Builds a title-less, non-cancelable dialog from the hw_loading_common layout using the
        // stored Activity; a repeated show is ignored, and hiding clears the field.
        if (value) {
            if (_loadingView == null) {
                // 获取包名下的资源ID
                Resources resources = _context.getResources();
                int res = resources.getIdentifier(_context.getPackageName() + ":layout/hw_loading_common", null, null);

                _loadingView = new Dialog(_context);
                _loadingView.requestWindowFeature(Window.FEATURE_NO_TITLE);
                _loadingView.setContentView(res);
                _loadingView.setCancelable(false);
                _loadingView.setCanceledOnTouchOutside(false);
                _loadingView.show();
            }
        }
        else {
            if (_loadingView != null) {
                _loadingView.dismiss();
                _loadingView = null;
            }
        }
    }

    // 获取IMEI
    private String _getIMEI() {
        TelephonyManager tm = (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";

        // A missing telephony service or a null device id both give the empty string, so the
        // request always carries an imei value.
        if (tm == null) {
            return deviceId;
        }

        deviceId = tm.getDeviceId();

        if (deviceId == null) {
            deviceId = "";
        }

        return deviceId;
    }

    // 获取随机字符串
    private String _getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();

        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < length; i++) {
            // Each character is drawn from the 62-character base string, using a new Random per
            // call.
            int index = random.nextInt(base.length());
            buf.append(base.charAt(index));
        }

        return buf.toString();
    }

    // 获取Mac地址
    private String _getMacAddress() {
        String macAddr = "";

        WifiManager wifi = (WifiManager)_context.getSystemService(Context.WIFI_SERVICE);
        // Without a Wi-Fi service, or with a null MAC, the mac parameter is sent as the empty
        // string.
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
}
