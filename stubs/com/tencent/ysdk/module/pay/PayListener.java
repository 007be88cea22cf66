// Stand-in for Tencent YSDK's billing listener: receives the result of a recharge.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
