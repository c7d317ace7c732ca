package com.tencent.msdk.api;

/** Sign-in/share SDK stand-in: the answer to a share call; flag 0 means shared. */
public class ShareRet {
    public int flag;
    public String desc = "";
    public int platform;

    @Override
    public String toString() {
        return "flag: " + flag + "; platform: " + platform + "; desc: " + desc;
    }
}
