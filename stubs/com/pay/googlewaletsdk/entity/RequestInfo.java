package com.pay.googlewaletsdk.entity;

/** Google Play pay wrapper stand-in: a pay request. */
public class RequestInfo {
    public enum productType { Consumable }

    public enum changkeyType { Nonmal }

    public enum keytype { BaseKey }

    public String openid;
    public String openkey;
    public String session_id;
    public String session_type;
    public String from;
    public String productID;
    /** Static: the caller names the enum through this field (RequestInfo.productType.Consumable). */
    public static productType productType;
    public String payItem;
    public String pf;
    public String pfkey;
    public boolean isDepostGameCoin;
    public changkeyType changeKey;
    private String key;
    public int quantity;
    public String zoneid;
    public String varItem;
    public keytype keyType;
    public String appid;

    public void setKey(String key) {
        this.key = key;
    }
}
