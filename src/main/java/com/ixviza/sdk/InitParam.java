/*
 * Plain public fields for initialisation; isDebug defaults to false.
 */
package com.ixviza.sdk;

// 初始化参数
public class InitParam {
    public String gameId;
    public String appKey;
    public String channelId;
    public String cpId;
    public boolean isDebug;
}
