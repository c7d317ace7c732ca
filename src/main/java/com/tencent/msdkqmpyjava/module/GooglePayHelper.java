/*
 * Wraps a Google Play payment SDK helper as a process-wide singleton. onCreate builds the one
 * instance, reads the public key, environment and debug-log switch from string resources, and
 * registers the instance as the SDK's payment listener. The SDK then reports each step through the
 * listener methods, which map it to a RESULT_ID code and a message and write that text into the
 * EditText given to fotTextShow, if one was given. Setup success or failure sets the shared setUp
 * flag, and launchGooglePlay will not start a payment until it is 1. getSkuDetails takes the price
 * details returned by the query and passes them to native code.
 */
package com.tencent.msdkqmpyjava.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.pay.googlewaletsdk.entity.RequestInfo;
import com.pay.googlewalletsdk.GoogleWalletPayHelper;
import com.pay.googlewalletsdk.IPayListener;
import com.pay.googlewalletsdk.util.SkuDetails;
import com.tencent.sggp.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class GooglePayHelper implements IPayListener {

    /**
     * These codes are written into GooglePayResult.flag by the listener methods below, and the
     * text box shows them as flag=N.
     */
    public static final int RESULT_ID_onLoginExpiry = 1;              //登录过期
    public static final int RESULT_ID_onQueryProductInfoFailure = 2;  //查询商品信息失败
    public static final int RESULT_ID_onOrderFinishSucess = 3;        //获取订单号成功
    public static final int RESULT_ID_onOrderFinishFailuer = 4;       //获取订单号失败
    public static final int RESULT_ID_onDeliverFinishSucess = 5;      //支付结果查询成功
    public static final int RESULT_ID_onDeliverFinishFailuer = 6;     //支付结果查询失败
    public static final int RESULT_ID_onSetUpFinishSucess = 7;        //绑定成功
    public static final int RESULT_ID_onSetUpFinishFailure = 8;       //绑定失败
    public static final int RESULT_ID_onPurchaseFinishSucess = 9;     //谷歌支付成功
    public static final int RESULT_ID_onPurchaseFinishFailuer = 10;   //谷歌支付失败
    public static final int RESULT_ID_onRestoreFinishFailue = 11;     //恢复购买失败
    public static final int RESULT_ID_onNetWorkEorror = 12;           //请求网络失败
    public static final int RESULT_ID_onRestore = 13;                 //恢复购买，等待发货

    /**
     * Read from resources in init and handed to the SDK together with this listener.
     */
    static String publicKey = "";
    public static RequestInfo info = null;

    /**
     * Holds the one listener instance; onCreate checks it for null, so repeat calls do nothing.
     */
    public static GooglePayHelper mContext;
    /**
     * Main-thread handler used only to post the delayed delivery result in the already-owned path;
     * onCreate creates it after init returns.
     */
    public static Handler mHandler = null;

    /**
     * Set to 1 once the SDK reports setup success, and to 0 before that or after a setup failure;
     * launchGooglePlay checks it before paying.
     */
    public static int setUp = 0;

    /**
     * While this is null, results are computed but not displayed anywhere.
     */
    private static EditText resultTextBox = null;

    /**
     * Creates the singleton on the first call only; later calls, even with another activity, keep
     * the first instance and its SDK setup.
     */
    public static void onCreate(Activity activity) {
        if (mContext == null) {
            mContext = new GooglePayHelper();
            mContext.init(activity);
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void init(Activity activity) {
        // Each setting is a string resource looked up by name, so publicKey, GWEnv and DebugLog
        // must exist in the app package; a missing name gives id 0, and getString then throws.
        publicKey = activity.getResources().getString(GetResourcesID("publicKey"));
        GoogleWalletPayHelper.getInstance()
                .init(activity, publicKey, this);

        GoogleWalletPayHelper.getInstance()
                .setEnv(activity.getResources().getString(GetResourcesID("GWEnv")));
        // Debug logging is on only when the DebugLog resource is exactly the text "true".
        GoogleWalletPayHelper.getInstance().setDebugLog(
                "true".equals(activity.getResources().getString(GetResourcesID("DebugLog")))
        );
    }

    /**
     * Looks the id up through MainActivity.GetInstance() rather than through the activity passed
     * to init, using the string type in that instance's package.
     */
    int GetResourcesID(String resourseName) {
        return MainActivity.GetInstance().getResources().getIdentifier(resourseName, "string", MainActivity.GetInstance().getPackageName());
    }

    public static void fotTextShow(EditText editText) {
        resultTextBox = editText;
    }

    /**
     * For a delivery failure with code -1005, this shows "onGooglePayResult: flag=6,msg=User
     * cancelled(-1005)".
     */
    private static void onGooglePayResult(GooglePayResult googlePayResult) {
        if (resultTextBox != null) {
            resultTextBox.setText("onGooglePayResult: " + "flag=" + googlePayResult.flag + ",msg=" + googlePayResult.message);
        }
    }

    /**
     * Only -1005 has its own text; every other code, including 0, maps to "Failed Payment".
     */
    public String getErrorMessage(int errorCode) {
        String ret = "Failed Payment";
        switch (errorCode) {
            case -1005:
                ret = "User cancelled";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Releases the SDK helper, but mContext stays set, so a later onCreate will not initialise the
     * SDK again.
     */
    public static void Destory() {
        GoogleWalletPayHelper.getInstance().dispose();
    }

    /**
     * Only diamond, the session and key values, pf, pfkey and productIndex come from the caller;
     * all other request fields are fixed here. The purchase outcome arrives later through the
     * listener methods.
     */
    public static void launchGooglePlay(int diamond, String openid, String openkey, String pf, String pfkey, String session_id, String session_type, String productIndex) {
        Log.d("GooglePayHelper", "************************************************launchGooglePlay Start");
        Log.e("launchGooglePlay", productIndex);

        // While setup has not been reported as successful, no request is built and the box shows
        // the setup-failure code 8 instead.
        if (setUp != 1) {
            GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onSetUpFinishFailure, "Sorry, Google paid setup failed.");
            onGooglePayResult(googlePayResult);
        } else {
            RequestInfo info = new RequestInfo();
            info.openid = openid;
            info.openkey = openkey;
            info.session_id = session_id;
            info.session_type = session_type;
            info.from = "wechat";
            info.productID = productIndex;                //商品id 由游戏确定
            info.productType = RequestInfo.productType.Consumable;
            // The diamond count is sent as text, so 60 becomes "60".
            info.payItem = String.valueOf(diamond);
            info.pf = pf;
            info.pfkey = pfkey;
            info.isDepostGameCoin = true;
            info.changeKey = RequestInfo.changkeyType.Nonmal;
            info.setKey("changekey");
            info.quantity = 1;
            info.zoneid = "3";
            info.varItem = "1";
            info.keyType = RequestInfo.keytype.BaseKey;
            info.appid = "YOUR_APP_ID";

            Log.d("GooglePayHelper", "************************************************launchGooglePlay  openid:" + info.openid + " session_id:" + info.session_id + " session_type:" + info.session_type + " from:" + info.from + " productID:" + info.productID + " payItem:" + info.payItem + " pf:" + info.pf + " isDepostGameCoin:" + info.isDepostGameCoin + " productType:" + info.productType + " changeKey:" + info.changeKey + " quantity:" + info.quantity + " zoneid:" + info.zoneid + " varItem:" + info.varItem + " keyType:" + info.keyType + " appid:" + info.appid);
            GoogleWalletPayHelper.getInstance().pay(info);

            Log.d("GooglePayHelper", "************************************************launchGooglePlay End");
        }
    }

    /**
     * Looks up the ids under the fixed type "inapp". Success needs a detail for every id, and the
     * list passed to native code keeps the order of productArr.
     */
    public static void getSkuDetails(String[] productArr) {
        Log.d("GooglePayHelper", "************************************************getSkuDetails Start");
        Log.d("GooglePayHelper", "productArr size:" + productArr.length);

        ArrayList<String> productsList = new ArrayList<String>(Arrays.asList(productArr));
        for (String product : productsList) {
            Log.d("GooglePayHelper", "product:" + product);
        }

        Map<String, SkuDetails> skudetails = GoogleWalletPayHelper.getInstance().queryProductDetail("inapp", productsList);
        if (skudetails != null) {
            ArrayList<SkuDetails> prices = new ArrayList<SkuDetails>();
            Log.d("GooglePayHelper", "length=" + skudetails.size());

            for (int i = 0; i < productArr.length; i++) {
                SkuDetails detail = skudetails.get(productArr[i]);
                if (detail != null) {
                    Log.d("GooglePayHelper", "prices" + i + "=" + detail.getPrice());
                    prices.add(detail);
                }
            }

            // A single missing id fails the whole query; for example, 3 ids with 2 details found
            // calls nativeProductDetailFailure.
            if (prices.size() == productArr.length) {
                nativeProductDetailSucess(prices);
            } else {
                Log.d("GooglePayHelper", "prices.size() != productArr.length");
                nativeProductDetailFailure();
            }
        } else {
            Log.d("GooglePayHelper", "skudetails == null");
            nativeProductDetailFailure();
        }

        Log.d("GooglePayHelper", "************************************************getSkuDetails End");
    }

    /**
     * Returns true only when the SDK consumed the result, so on false the caller should handle it
     * itself.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (GoogleWalletPayHelper.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            Log.d("GooglePayHelper", "onActivityResult handled by IABUtil.");
            return true;
        }
        return false;
    }

    /**
     * Implemented in native code, which receives the price details or the failure signal.
     */
    public static native void nativeProductDetailSucess(ArrayList<SkuDetails> skuInfo);

    public static native void nativeProductDetailFailure();

    @Override
    public void onDeliverFinishFailuer(RequestInfo info, String msg, int code) {
        // Code 5004 is reported through the success path, with code 5 and an empty message,
        // instead of as a failure.
        if (code == 5004) {
            onDeliverFinishSucess(info);
        } else {
            Log.e("GooglePayHelper", "-----------------onDeliverFinishFailuer " + msg + "(" + code + ")");
            GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onDeliverFinishFailuer, getErrorMessage(code) + "(" + code + ")");
            onGooglePayResult(googlePayResult);
        }
    }

    @Override
    public void onDeliverFinishSucess(RequestInfo info) {
        Log.i("GooglePayHelper", "---------------onDeliverFinishSucess");
        GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onDeliverFinishSucess, "");
        onGooglePayResult(googlePayResult);
    }

    @Override
    public void onLoginExpiry(RequestInfo info) {
        Log.e("GooglePayHelper", "-----------onLoginExpiry");
        // The SDK passes no code for login expiry, so the message is empty.
        GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onLoginExpiry, "");
        onGooglePayResult(googlePayResult);
    }

    @Override
    public void onNetWorkEorror(RequestInfo request, int errorCode) {
        Log.e("GooglePayHelper", "-----------onNetWorkEorror");
        GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onNetWorkEorror, getErrorMessage(errorCode) + "(" + errorCode + ")");
        onGooglePayResult(googlePayResult);
    }

    @Override
    public void onOrderFinishFailuer(RequestInfo info, String msg, int code) {
        Log.e("GooglePayHelper", "-----------onOrderFinishFailuer " + msg + "(" + code + ")");
        GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onOrderFinishFailuer, getErrorMessage(code) + "(" + code + ")");
        onGooglePayResult(googlePayResult);
    }

    @Override
    public void onOrderFinishSucess(RequestInfo info) {
        Log.e("GooglePayHelper", "-----------onOrderFinishSucess");
        GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onOrderFinishSucess, "");
        onGooglePayResult(googlePayResult);
    }

    @Override
    public void onPurchaseFinishFailuer(final RequestInfo info, String msg, int code) {
        Log.e("GooglePayHelper", "-----------onPurchaseFinishFailuer");
        // An already-owned item is treated as awaiting delivery. The box shows code 13 and a
        // restore is started for the product. After 500 ms on the main thread, the box shows
        // delivery success, code 5.
        if (msg.contains("Item Already Owned")) {
            GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onRestore, "Waiting for delivery");
            onGooglePayResult(googlePayResult);

            Log.e("GooglePayHelper", "-----------restore");
            GoogleWalletPayHelper.getInstance().restorPay(info.productID);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onDeliverFinishSucess, "");
                    onGooglePayResult(googlePayResult);
                }
            }, 500);
        } else {
            Log.e("GooglePayHelper", "-----------onPurchaseFinishFailuer " + msg + "(" + code + ")");
            GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onPurchaseFinishFailuer, getErrorMessage(code) + "(" + code + ")");
            onGooglePayResult(googlePayResult);
        }
    }

    @Override
    public void onPurchaseFinishSucess(RequestInfo info) {
        Log.i("GooglePayHelper", "----------onPurchaseFinishSucess");
        GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onPurchaseFinishSucess, "");
        onGooglePayResult(googlePayResult);
    }

    @Override
    public void onQueryProductInfoFailure(RequestInfo info) {
        Log.i("GooglePayHelper", "----------onQueryProductInfoFailure");
        // No code is passed in, so the result id serves as one: always "Failed Payment(2)".
        GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onQueryProductInfoFailure, getErrorMessage(RESULT_ID_onQueryProductInfoFailure) + "(" + RESULT_ID_onQueryProductInfoFailure + ")");
        onGooglePayResult(googlePayResult);
    }

    @Override
    public void onRestoreFinishFailue(String msg, int code) {
        Log.i("GooglePayHelper", "----------onRestoreFinishFailue " + msg + "(" + code + ")");
        GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onRestoreFinishFailue, getErrorMessage(code) + "(" + code + ")");
        onGooglePayResult(googlePayResult);
    }

    @Override
    public void onSetUpFinishFailure(RequestInfo info, String msg, int code) {
        Log.i("GooglePayHelper", "----------onSetUpFinishFailure " + msg + "(" + code + ")");
        // Clearing setUp makes launchGooglePlay refuse payments until a later setup success.
        setUp = 0;
        GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onSetUpFinishFailure, getErrorMessage(code) + "(" + code + ")");
        onGooglePayResult(googlePayResult);
    }

    @Override
    public void onSetUpFinishSucess() {
        Log.i("GooglePayHelper", "----------onSetUpFinishSucess");
        // From here on, launchGooglePlay builds and sends payment requests.
        setUp = 1;
        GooglePayResult googlePayResult = new GooglePayResult(RESULT_ID_onSetUpFinishSucess, "");
        onGooglePayResult(googlePayResult);
    }
}
