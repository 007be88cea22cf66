/*
 * Public fields that describe one payment, plus the callback that gets its result code.
 */
package com.ixviza.sdk;

// 支付参数
public class PayParam {
    public String subject;
    public float amount;
    public String cpOrderNo;
    public String roleId;
    public String roleName;
    public String serverId;
    public String customInfo;
    public String remark;
    public PayCallback callback;
}
