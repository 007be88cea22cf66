/*
 * A single-method callback that gets a payment's error code.
 */
package com.ixviza.sdk;

// 支付结果回调
public interface PayCallback {
    void onResult(int errorCode);
}
