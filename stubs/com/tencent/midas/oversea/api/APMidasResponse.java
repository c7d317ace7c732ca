package com.tencent.midas.oversea.api;

/** Midas pay SDK stand-in: the answer to a payment; payState 0 means paid. */
public class APMidasResponse {
    public int payState;
    public String productid;
    public String payChannel;
    public String resultMsg;

    @Override
    public String toString() {
        return "payState=" + payState + ", productid=" + productid + ", payChannel=" + payChannel
                + ", resultMsg=" + resultMsg;
    }
}
