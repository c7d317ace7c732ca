package com.tencent.midas.oversea.api.request;

/** Midas pay SDK stand-in: a game's pay request. */
public class APMidasGameRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String pf;
    public String pfKey;
    public String zoneId;
    public String country;
    public String currency_type;
    public final MPInfo mpInfo = new MPInfo();

    /** What is bought, and through which channel. */
    public static class MPInfo {
        public String payChannel;
        public String productid;
    }
}
