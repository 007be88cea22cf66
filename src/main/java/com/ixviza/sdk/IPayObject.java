/*
 * Contract for a payment handler: pay starts a payment with a parameter string and an
 * InternalCallback, onResult takes the later result, and the constants give result codes and
 * pay-way numbers.
 */
package com.ixviza.sdk;

import android.app.Activity;

// 支付接口
public interface IPayObject {
    // 支付结果代码常量
    int PAY_SUCCESS = 0;
    int PAY_CANCEL = 1;
    int PAY_ERROR = 2;

    // 支付渠道常量(9:微信Wap支付，8:支付宝Wap支付，7:银联Wap支付，5:WFT支付，4:易宝支付，3:银联支付，2:微信支付，1:支付宝支付)
    int PAY_WAY_WFT_WAP = 9;
    int PAY_WAY_ALI_WAP = 8;
    int PAY_WAY_UNION_WAP = 7;
    int PAY_WAY_WFT = 5;
    int PAY_WAY_YB = 4;
    int PAY_WAY_UNION = 3;
    int PAY_WAY_WX = 2;
    int PAY_WAY_ALI = 1;

    // 支付方法
    void pay(Activity context, String params, InternalCallback callback);

    // 回调处理
    void onResult(Object params);
}
