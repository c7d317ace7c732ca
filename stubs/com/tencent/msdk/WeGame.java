package com.tencent.msdk;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;

/** Sign-in/share SDK stand-in: platform ids and the tokens of the kept login. */
public class WeGame {
    public static final int WXPLATID = 1;
    public static final int FBPLATID = 2;
    public static final int QKPLATID = 3;

    private static final WeGame instance = new WeGame();

    public static WeGame getInstance() {
        return instance;
    }

    /** The kept login's token of that type, or "" when there is none. */
    public String getLocalTokenByType(int type) {
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);
        for (TokenRet tr : ret.token) {
            if (tr.type == type) {
                return tr.value;
            }
        }
        return "";
    }
}
