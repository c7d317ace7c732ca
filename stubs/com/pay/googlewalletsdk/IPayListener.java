/*
 * GoogleWalletPayHelper invokes only onSetUpFinishSucess, onPurchaseFinishFailuer and
 * onRestoreFinishFailue.
 */
package com.pay.googlewalletsdk;

import com.pay.googlewaletsdk.entity.RequestInfo;

/** Google Play pay wrapper stand-in: the game's receiver of pay answers. */
public interface IPayListener {
    void onDeliverFinishFailuer(RequestInfo info, String msg, int code);

    void onDeliverFinishSucess(RequestInfo info);

    void onLoginExpiry(RequestInfo info);

    void onNetWorkEorror(RequestInfo request, int errorCode);

    void onOrderFinishFailuer(RequestInfo info, String msg, int code);

    void onOrderFinishSucess(RequestInfo info);

    void onPurchaseFinishFailuer(RequestInfo info, String msg, int code);

    void onPurchaseFinishSucess(RequestInfo info);

    void onQueryProductInfoFailure(RequestInfo info);

    void onRestoreFinishFailue(String msg, int code);

    void onSetUpFinishFailure(RequestInfo info, String msg, int code);

    void onSetUpFinishSucess();
}
