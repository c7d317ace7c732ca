package com.tencent.sggp;

import android.util.Log;

import com.pay.googlewalletsdk.util.SkuDetails;
import com.tencent.msdkqmpyjava.module.GooglePayHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * Stand-in for the game's native side (part of the Unity host): takes GooglePayHelper's native
 * calls and writes what it receives to the log under the tag "UnityNative".
 */
@Implements(GooglePayHelper.class)
public class ShadowGooglePayNative {
    public static final String TAG = "UnityNative";

    @Implementation
    protected static void nativeProductDetailSucess(ArrayList<SkuDetails> skuInfo) {
        ArrayList<String> prices = new ArrayList<String>();
        for (SkuDetails detail : skuInfo) {
            prices.add(detail.getPrice());
        }
        Log.i(TAG, "nativeProductDetailSucess " + prices);
    }

    @Implementation
    protected static void nativeProductDetailFailure() {
        Log.i(TAG, "nativeProductDetailFailure");
    }
}
