package com.tencent.msdk.remote.api;

/** Sign-in/share SDK stand-in: a user info or location query's answer; flag 0 means found. */
public class RelationRet {
    public int flag;
    public String desc = "";
    public String open_id = "";

    @Override
    public String toString() {
        return "flag: " + flag + "; desc: " + desc + "; open_id: " + open_id;
    }
}
