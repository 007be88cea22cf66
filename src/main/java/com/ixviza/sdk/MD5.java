package com.ixviza.sdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// MD5工具
public class MD5 {
    // 计算UTF-8字节的MD5，返回小写十六进制
    public static String getMD5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder buf = new StringBuilder();

            for (byte b : digest) {
                buf.append(String.format("%02x", b & 0xff));
            }

            return buf.toString();
        }
        catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
