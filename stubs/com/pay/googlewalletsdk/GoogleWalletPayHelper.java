package com.pay.googlewalletsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pay.googlewaletsdk.entity.RequestInfo;
import com.pay.googlewalletsdk.util.SkuDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Play pay wrapper, a billing service that is not reached: no payment is
 * ever made. Setup succeeds at once, every purchase is cancelled (-1005), nothing owned can be
 * restored, and product details come from the small table below.
 */
public class GoogleWalletPayHelper {
    private static final String TAG = "GoogleWallet";
    /** The only activity request code this wrapper claims. */
    private static final int REQUEST_CODE = 10001;
    private static final Map<String, String> PRICES = new HashMap<String, String>();

    static {
        PRICES.put("diamond_60", "$0.99");
        PRICES.put("diamond_300", "$4.99");
        PRICES.put("diamond_980", "$14.99");
    }

    private static final GoogleWalletPayHelper instance = new GoogleWalletPayHelper();
    private IPayListener listener;

    public static GoogleWalletPayHelper getInstance() {
        return instance;
    }

    public void init(Activity activity, String publicKey, IPayListener payListener) {
        Log.d(TAG, "init publicKey=" + publicKey);
        listener = payListener;
        listener.onSetUpFinishSucess();
    }

    public void setEnv(String env) {
        Log.d(TAG, "env=" + env);
    }

    public void setDebugLog(boolean debug) {
        Log.d(TAG, "debugLog=" + debug);
    }

    public void dispose() {
        listener = null;
    }

    public void pay(RequestInfo info) {
        Log.d(TAG, "pay " + info.productID + " for " + info.openid);
        if (listener != null) {
            listener.onPurchaseFinishFailuer(info, "User cancelled", -1005);
        }
    }

    /** The details of each id in the table; ids that are not in it are missing. */
    public Map<String, SkuDetails> queryProductDetail(String itemType, List<String> productIds) {
        Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
        for (String id : productIds) {
            if (PRICES.containsKey(id)) {
                details.put(id, new SkuDetails(PRICES.get(id)));
            }
        }
        return details;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE;
    }

    /** Answers later on the main thread, as a store would: nothing is owned to restore. */
    public void restorPay(final String productId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRestoreFinishFailue("nothing owned: " + productId, -1);
                }
            }
        });
    }
}
