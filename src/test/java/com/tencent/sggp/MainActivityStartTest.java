/*
 * Checks what MainActivity's start sets up: the resource settings handed to the sign-in SDK, Midas
 * and the pay wrapper, a single running instance, the Unity target name, and which activity
 * results get logged.
 */
package com.tencent.sggp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.msdkqmpyjava.module.GooglePayHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class MainActivityStartTest extends GameTestBase {
    private static final String INITIALIZED =
            "Initialized wxAppId=wx_app_id fbAppId=facebook_app_id qkAppId=qk_app_id offerId=offer_id";

    @Test
    public void startHandsTheResourceSettingsToTheSdks() {
        assertTrue(logs("MSDK").contains(INITIALIZED));
        assertTrue(logs("Midas").containsAll(Arrays.asList("env=test", "idc=vn", "log=true")));
        assertTrue(logs("GoogleWallet").containsAll(Arrays.asList("init publicKey=google_play_public_key", "env=test")));
        // GameTestBase resets this to 0 before start, so the value 1 shows that start set it.
        assertEquals(1, GooglePayHelper.setUp);
        // A cold start does not auto-login, so Unity has heard nothing yet.
        assertTrue(unity().isEmpty());
    }

    @Test
    public void aDuplicateActivityFinishesAndSetsNothingUp() {
        // While the first activity is alive, a second one finishes during create. Exactly one
        // INITIALIZED line shows the SDK was not set up twice.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(second.get().isFinishing());
        assertEquals(1, logs("MSDK").stream().filter(INITIALIZED::equals).count());
        assertFalse(activity.isFinishing());
        second.destroy();
    }

    @Test
    public void messagesGoToTheRegisteredObject() {
        // The new name replaces GameRoot for every later message.
        activity.RegisterRevU3DMsgObjName("LoginPanel");
        activity.letUserLogout();
        assertEquals("LoginPanel.GotoUILogin: ", lastUnity());
    }

    @Test
    public void onlyActivityResultsThatGooglePayDoesNotClaimAreLogged() {
        // Request code 10001 is claimed by GoogleWalletPayHelper.handleActivityResult, so it is
        // not logged. Code 7 is not claimed and is logged under MSDK.
        activity.onActivityResult(10001, 0, null);
        assertFalse(logs("MSDK").contains("onActivityResult"));
        activity.onActivityResult(7, 0, null);
        assertTrue(logs("MSDK").contains("onActivityResult"));
    }
}
