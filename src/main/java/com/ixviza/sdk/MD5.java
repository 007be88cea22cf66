/*
 * A static helper that hands MD5 hashing to EncryptUtils.md5.
 */
package com.ixviza.sdk;

import com.bridevan.sdk.utils.EncryptUtils;

// MD5工具
public class MD5 {
    // 计算UTF-8字节的MD5，返回小写十六进制
    public static String getMD5(String value) {
        return EncryptUtils.md5(value);
    }
}
