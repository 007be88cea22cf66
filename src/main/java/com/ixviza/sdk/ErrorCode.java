/*
 * Holds result codes for callbacks; only success is defined here.
 */
package com.ixviza.sdk;

// 错误代码
public class ErrorCode {
    public static final int SUCCESS = 0;
}
