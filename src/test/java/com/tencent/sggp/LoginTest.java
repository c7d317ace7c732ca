/*
 * Tests the three logins, the failure path, wake-up intents, the resume timeout and the login
 * record text. A login counts as successful when Unity gets a message joining the kept record's
 * open id, two tokens picked by type, and the user id, and Midas logs an init for that open id.
 * Wake-ups carry "flag" and "platform" extras, arriving either as the launch intent or through
 * controller.newIntent.
 */
package com.tencent.sggp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdkqmpyjava.MainActMsdkCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LoginTest extends GameTestBase {
    /** The login message carries the record's ids and the two tokens of the given types. */
    private static void assertLoggedIn(String method, int accessType, int secondType) {
        // The tests pair token types with platforms: WeChat uses 3 and 5, Facebook 6 and 7, guest
        // 8 and 9. A type missing from the record reads as an empty string.
        LoginRet ret = record();
        WeGame weGame = WeGame.getInstance();
        assertEquals("GameRoot." + method + ": " + ret.open_id + "," + weGame.getLocalTokenByType(accessType)
                + "," + weGame.getLocalTokenByType(secondType) + "," + ret.user_id, lastUnity());
        assertEquals("init openId=" + ret.open_id + " offerId=offer_id", last(logs("Midas")));
    }

    @Test
    public void weChatLoginSendsItsTokensAndInitialisesMidas() {
        activity.LoginWX();
        assertLoggedIn("LoginWXSuccess", 3, 5);
    }

    @Test
    public void facebookLoginSendsItsTokens() {
        activity.LoginFacebook();
        assertLoggedIn("LoginFBSuccess", 6, 7);
    }

    @Test
    public void guestLoginSendsItsTokens() {
        activity.LoginGuest();
        assertLoggedIn("LoginQKSuccess", 8, 9);
    }

    @Test
    public void failedLoginFlagsLogOutAndCloseTheWaitingDialog() {
        // Built directly so that a failed LoginRet can be fed in by hand.
        MainActMsdkCallback callback = new MainActMsdkCallback(activity);
        // Both flags must send GotoUILogin, close the dialog opened by startWaiting and clear the
        // platform. Logging in again each round makes the clearing visible.
        for (int flag : new int[] {2001, 7}) {
            activity.LoginWX();
            activity.startWaiting();
            LoginRet failed = new LoginRet();
            failed.flag = flag;
            callback.OnLoginNotify(failed);
            assertEquals("GameRoot.GotoUILogin: ", lastUnity());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(EPlatform.ePlatform_None, activity.getPlatform());
        }
    }

    private static Intent wakeup(int flag, int platform) {
        return new Intent().putExtra("flag", flag).putExtra("platform", platform);
    }

    @Test
    public void aLaunchIntentWakeupLogsIn() {
        // Runs down the activity from @Before so the wake-up can be the launch intent of a new
        // one.
        controller.pause().stop().destroy();
        start(wakeup(0, WeGame.FBPLATID));
        // The wake-up arrives before Unity registers its object.
        assertTrue(lastUnity().startsWith(".LoginFBSuccess: " + record().open_id + ","));
    }

    @Test
    public void wakeupFlagsLogInDoNothingAskOrLogOut() {
        // Flag 0 logs in on the intent's platform, here WeChat.
        controller.newIntent(wakeup(0, WeGame.WXPLATID));
        assertLoggedIn("LoginWXSuccess", 3, 5);
        // Flag 3004 leaves Unity's last message as the WeChat login.
        controller.newIntent(wakeup(3004, WeGame.FBPLATID));
        assertLoggedIn("LoginWXSuccess", 3, 5);
        int heard = unity().size();
        // Flag 3002 sends nothing to Unity; it only stores the platform in the static
        // MainActivity.platform.
        controller.newIntent(wakeup(3002, WeGame.FBPLATID));
        assertEquals(heard, unity().size());
        assertEquals(WeGame.FBPLATID, MainActivity.platform);
        // Flag 3003 asks Unity to notice a different login, and flag 3001 sends it to the login
        // UI.
        controller.newIntent(wakeup(3003, WeGame.FBPLATID));
        assertEquals("GameRoot.NoticeDiffLogin: ", lastUnity());
        controller.newIntent(wakeup(3001, WeGame.FBPLATID));
        assertEquals("GameRoot.GotoUILogin: ", lastUnity());
        // Logs in again so that flag 1's reset of the platform to None can be seen.
        activity.LoginWX();
        controller.newIntent(wakeup(1, WeGame.FBPLATID));
        assertEquals("GameRoot.GotoUILogin: ", lastUnity());
        assertEquals(EPlatform.ePlatform_None, activity.getPlatform());
    }

    /**
     * Advancing the looper's clock also runs any tasks that fall due during the pause.
     */
    private void pauseFor(long seconds) {
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        controller.resume();
    }

    @Test
    public void resumingAfterMoreThanHalfAnHourLogsInWithLocalInfo() {
        // Robolectric's clock starts near 0, which onResume reads as "never paused".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        activity.LoginGuest();
        int heard = unity().size();
        // A pause of exactly 1800 s causes no re-login, while 1801 s adds one login message. So
        // onResume logs in again only after more than 1800 s.
        pauseFor(1800);
        assertEquals(heard, unity().size());
        pauseFor(1801);
        assertEquals(heard + 1, unity().size());
        assertLoggedIn("LoginQKSuccess", 8, 9);
    }

    @Test
    public void theLoginRecordListsTokenLinesOnlyForWeChat() {
        activity.LoginWX();
        LoginRet wx = record();
        assertEquals(EPlatform.ePlatform_Weixin, activity.getPlatform());
        // For WeChat, the platform, accessToken (type 3) and refreshToken (type 5) lines come
        // before openid.
        assertEquals("platform = " + WeGame.WXPLATID + "\naccessToken = " + WeGame.getInstance().getLocalTokenByType(3)
                + "\nrefreshToken = " + WeGame.getInstance().getLocalTokenByType(5) + "\nopenid = " + wx.open_id
                + "\nflag = 0\ndesc = " + wx.desc + "\npf = " + wx.pf + "\npf_key = " + wx.pf_key + "\n",
                activity.callWGGetLoginRecord());
        activity.LoginFacebook();
        assertEquals(EPlatform.ePlatform_Facebook, activity.getPlatform());
        // For Facebook, the text starts directly at openid.
        assertTrue(activity.callWGGetLoginRecord().startsWith("openid = " + record().open_id + "\nflag = 0\n"));
    }
}
