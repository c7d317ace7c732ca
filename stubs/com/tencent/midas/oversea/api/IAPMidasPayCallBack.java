package com.tencent.midas.oversea.api;

/** Midas pay SDK stand-in: the game's receiver of pay answers. */
public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse responseInfo);

    void MidasPayNeedLogin();
}
