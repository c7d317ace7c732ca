/*
 * Reacts to payment status broadcasts from the Fortumo payment hub. The base receiver delivers
 * each result to MidasPayCallBack. Only payState 0 counts as success, which logs and shows a short
 * toast.
 */
package com.tencent.sggp;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.midas.oversea.api.APMidasResponse;
import com.tencent.midas.oversea.business.payhub.fortumo.APPaymentStatusReceiver;

/**
 * 基于Broadcast实现支付回调，需要接入方的APP中在AndroidManifest.xml中添加如下声明：
 * 支付回调监听Receiver必须要自定义权限,入下：
 * <permission android:name="com.tencent.sggp.permission.PAYMENT_BROADCAST_PERMISSION" android:protectionLevel="signatureOrSystem"/>
 * <uses-permission android:name="com.tencent.sggp.permission.PAYMENT_BROADCAST_PERMISSION"/>
 *
 */
public class FortumoPaymentStatusReceiver extends APPaymentStatusReceiver {
    // Debugging
    private static final String TAG = "PaymentStatusReceiver";
    protected static String CUSTOM_PERMISSION = "com.tencent.midas.oversea2.permission.PAYMENT_BROADCAST_PERMISSION";

	@Override
	public void MidasPayCallBack(Context context, APMidasResponse resp) {
		//监听支付状态;
		if(resp.payState == 0)
		{
			//支付成功，进行道具发货;
			Log.d(TAG, "pay success ");
			Toast.makeText(context, "pay success", Toast.LENGTH_SHORT).show();
		}
	}    
}
