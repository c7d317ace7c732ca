/*
 * Tests GooglePayHelper's reactions to the pay wrapper's callbacks. Each reaction is read from an
 * EditText handed to fotTextShow as "onGooglePayResult: flag=N,msg=text", or from the log. Setup
 * has already succeeded when a test begins, because GoogleWalletPayHelper.init reports success
 * during the activity's start. To reach other outcomes, a test calls the callbacks on
 * GooglePayHelper.mContext directly.
 */
package com.tencent.sggp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.pay.googlewaletsdk.entity.RequestInfo;
import com.tencent.msdkqmpyjava.module.GooglePayHelper;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class GooglePayHelperTest extends GameTestBase {
    private EditText resultBox;

    @Before
    public void showResults() {
        resultBox = new EditText(activity);
        GooglePayHelper.fotTextShow(resultBox);
    }

    /**
     * Compares the whole box, so only the latest reaction counts. For example, flag 10 with "User
     * cancelled(-1005)" expects "onGooglePayResult: flag=10,msg=User cancelled(-1005)".
     */
    private void assertShown(int flag, String message) {
        assertEquals("onGooglePayResult: flag=" + flag + ",msg=" + message, resultBox.getText().toString());
    }

    private static void launch() {
        GooglePayHelper.launchGooglePlay(60, "open1", "key1", "pf", "pfkey", "hy_gameid", "wc_actoken", "diamond_60");
    }

    @Test
    public void aPayAfterSetupIsSentAndItsCancelShown() {
        // GoogleWalletPayHelper answers each pay with cancel code -1005, which is shown as flag 10
        // with the code in parentheses.
        launch();
        assertTrue(logs("GoogleWallet").contains("pay diamond_60 for open1"));
        assertShown(10, "User cancelled(-1005)");
    }

    @Test
    public void aFailedSetupRefusesTheNextPay() {
        // Setup failure code 3 shows flag 8. The next launchGooglePlay is then refused before pay
        // is called, so no "pay " line is logged.
        GooglePayHelper.mContext.onSetUpFinishFailure(null, "no billing", 3);
        assertShown(8, "Failed Payment(3)");
        launch();
        assertShown(8, "Sorry, Google paid setup failed.");
        assertTrue(logs("GoogleWallet").stream().noneMatch(m -> m.startsWith("pay ")));
    }

    @Test
    public void productDetailsGoToTheNativeSideInRequestOrderOnlyWhenAllAreFound() {
        // The prices come from GoogleWalletPayHelper's table and are listed in request order. The
        // second request includes an id missing from the table, so it yields a single failure
        // call.
        GooglePayHelper.getSkuDetails(new String[] {"diamond_300", "diamond_60"});
        GooglePayHelper.getSkuDetails(new String[] {"diamond_60", "unknown"});
        assertEquals(Arrays.asList("nativeProductDetailSucess [$4.99, $0.99]", "nativeProductDetailFailure"),
                logs(ShadowGooglePayNative.TAG));
    }

    @Test
    public void deliveryFailure5004CountsAsDeliveredAndOtherCodesAsFailed() {
        // Code 5004 is treated as delivered (flag 5, empty message), while 5001 is treated as
        // failed (flag 6).
        GooglePayHelper.mContext.onDeliverFinishFailuer(null, "already delivered", 5004);
        assertShown(5, "");
        GooglePayHelper.mContext.onDeliverFinishFailuer(null, "server error", 5001);
        assertShown(6, "Failed Payment(5001)");
    }

    @Test
    public void anItemAlreadyOwnedIsRestoredThenShownDeliveredHalfASecondLater() {
        RequestInfo info = new RequestInfo();
        info.productID = "diamond_60";
        // Code 7 shows flag 13 at once. The restore failure (-1) is posted to the main looper, so
        // flag 11 appears only after idle(). Flag 5 follows 500 ms later: no change at 499 ms,
        // then the change after one more ms.
        GooglePayHelper.mContext.onPurchaseFinishFailuer(info, "Item Already Owned", 7);
        assertShown(13, "Waiting for delivery");
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(11, "Failed Payment(-1)");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertShown(11, "Failed Payment(-1)");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertShown(5, "");
    }
}
