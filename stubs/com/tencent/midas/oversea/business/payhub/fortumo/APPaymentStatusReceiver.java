package com.tencent.midas.oversea.business.payhub.fortumo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.midas.oversea.api.APMidasResponse;

/**
 * Midas pay SDK stand-in: receives a payment-status broadcast and hands its extras ("payState",
 * "productid", "payChannel", "resultMsg") on as an APMidasResponse.
 */
public abstract class APPaymentStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        APMidasResponse resp = new APMidasResponse();
        resp.payState = intent.getIntExtra("payState", -1);
        resp.productid = intent.getStringExtra("productid");
        resp.payChannel = intent.getStringExtra("payChannel");
        resp.resultMsg = intent.getStringExtra("resultMsg");
        MidasPayCallBack(context, resp);
    }

    public abstract void MidasPayCallBack(Context context, APMidasResponse resp);
}
