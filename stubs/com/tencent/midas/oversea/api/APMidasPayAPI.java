package com.tencent.midas.oversea.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.midas.oversea.api.request.APMidasGameRequest;

/**
 * Stand-in for the Midas pay SDK's entry point, a billing service that is not reached: no payment
 * is ever made. pay answers at once, unpaid, or asks for a login when the request has no identity.
 */
public class APMidasPayAPI {
    private static final String TAG = "Midas";
    /** payState of every answer: not paid. */
    private static final int PAYSTATE_UNPAID = 2;

    private static final APMidasPayAPI instance = new APMidasPayAPI();

    public static APMidasPayAPI singleton() {
        return instance;
    }

    public void setEnv(String env) {
        Log.d(TAG, "env=" + env);
    }

    public void setReleaseIDC(String idc) {
        Log.d(TAG, "idc=" + idc);
    }

    public void setLogEnable(boolean enable) {
        Log.d(TAG, "log=" + enable);
    }

    public void init(Context context, APMidasGameRequest request) {
        Log.d(TAG, "init openId=" + request.openId + " offerId=" + request.offerId);
    }

    public void pay(Context context, APMidasGameRequest request, IAPMidasPayCallBack callBack) {
        if (TextUtils.isEmpty(request.openId) || TextUtils.isEmpty(request.openKey)) {
            callBack.MidasPayNeedLogin();
            return;
        }
        APMidasResponse response = new APMidasResponse();
        response.payState = PAYSTATE_UNPAID;
        response.productid = request.mpInfo.productid;
        response.payChannel = request.mpInfo.payChannel;
        response.resultMsg = "not paid";
        callBack.MidasPayCallBack(response);
    }
}
