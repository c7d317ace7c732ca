package com.tencent.midas.oversea.network.http;

/** Midas pay SDK stand-in: the data centre names. */
public class APNetCfg {
    public static final String IDC_VN = "vn";
}
