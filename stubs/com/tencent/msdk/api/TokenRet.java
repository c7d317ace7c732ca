package com.tencent.msdk.api;

/** Sign-in/share SDK stand-in: one token of a login (3/5 WeChat, 6/7 Facebook, 8/9 guest). */
public class TokenRet {
    public int type;
    public String value;

    public TokenRet(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
