// Stand-in for Tencent YSDK's billing result: ret 0 means the call went through, then payState
// 0 paid, 1 cancelled, 2 failed/unpaid, -1 unknown; flag carries error codes.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int payState;
    public int flag;
}
