/*
 * A callback that gets a server request's error code and its JSON data.
 */
package com.ixviza.sdk;

import org.json.JSONObject;

// 服务器请求回调
public interface RequestCallback {
    void onResult(int errCode, JSONObject data);
}
