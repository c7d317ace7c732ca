package com.tencent.msdk.api;

/** Sign-in/share SDK stand-in: the game's registered ids and keys. */
public class MsdkBaseInfo {
    public String qqAppId = "";
    public String qqAppKey = "";
    public String wxAppId = "";
    public String wxAppKey = "";
    public String fbAppId = "";
    public String fbAppKey = "";
    public String qkAppId = "";
    public String qkAppKey = "";
    public String offerId = "";
    public String mtaKey = "";
    public String beaconKey = "";
    public String buglyId = "";
}
