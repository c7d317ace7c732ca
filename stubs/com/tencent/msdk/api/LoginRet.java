package com.tencent.msdk.api;

import java.util.ArrayList;

/** Sign-in/share SDK stand-in: a login record; flag 0 means logged in. */
public class LoginRet {
    public int flag;
    public String desc = "";
    public int platform;
    public String open_id = "";
    public String user_id = "";
    public String pf = "";
    public String pf_key = "";
    public ArrayList<TokenRet> token = new ArrayList<TokenRet>();

    /** The access token of the record's platform (type 3, 6 or 8), or "". */
    public String getAccessToken() {
        for (TokenRet tr : token) {
            if (tr.type == 3 || tr.type == 6 || tr.type == 8) {
                return tr.value;
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return "LoginRet flag=" + flag + " desc=" + desc + " platform=" + platform
                + " open_id=" + open_id + " user_id=" + user_id;
    }
}
