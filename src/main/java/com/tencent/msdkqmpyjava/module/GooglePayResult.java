/*
 * Holds one payment outcome: a GooglePayHelper result id and its message text.
 */
package com.tencent.msdkqmpyjava.module;

public class GooglePayResult {
    public int flag;
    public String message;

    public GooglePayResult(int flag, String message) {
        this.flag = flag;
        this.message = message;
    }
}
