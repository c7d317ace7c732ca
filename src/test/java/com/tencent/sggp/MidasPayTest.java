/*
 * Checks the Midas pay paths. Before login Unity is sent GoToUILogin; after login Midas's unpaid
 * answer (payState 2) is passed to Unity as text. A payment-status broadcast shows a toast only
 * for payState 0.
 */
package com.tencent.sggp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MidasPayTest extends GameTestBase {
    @Test
    public void payingBeforeLoginAsksUnityToLogIn() {
        activity.DoPay("diamond_60", "gwallet");
        assertEquals("GameRoot.GoToUILogin: ", lastUnity());
    }

    @Test
    public void payingAfterLoginSendsTheResponseToUnity() {
        activity.LoginWX();
        activity.DoPay("diamond_60", "gwallet");
        assertEquals("GameRoot.MidasPayCallBack: payState=2, productid=diamond_60, payChannel=gwallet,"
                + " resultMsg=not paid", lastUnity());
    }

    private void paymentStatus(int payState) {
        // A global broadcast, delivered through the main looper, so the toast can be checked only
        // after idle.
        activity.sendBroadcast(new Intent("com.fortumo.android.PAYMENT_STATUS_CHANGED").putExtra("payState", payState));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPaymentStatusToastsOnlyWhenPaid() {
        paymentStatus(2);
        assertNull(ShadowToast.getTextOfLatestToast());
        paymentStatus(0);
        assertEquals("pay success", ShadowToast.getTextOfLatestToast());
    }
}
