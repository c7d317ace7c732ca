/*
 * Tests sharing and other SDK callbacks through their broadcast "Result" texts, which arrive one
 * per call in call order. Results of successful shares start with "Share success\n" and contain a
 * description of what was shared. Other callbacks are fed to MainActMsdkCallback by hand and
 * checked by their whole text.
 */
package com.tencent.sggp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdkqmpyjava.MainActMsdkCallback;

import org.junit.Test;

import java.util.List;

public class ShareTest extends GameTestBase {
    /** One successful share result a call, in order, each describing what the SDK got. */
    private void assertShared(String... what) {
        // Reads the list only after broadcasts() has run the main looper.
        List<String> results = broadcasts();
        assertEquals(what.length, results.size());
        for (int i = 0; i < what.length; i++) {
            // The failure message is the result itself. Fragments ending in " (" are matched only
            // up to that point, so what follows is not checked.
            assertTrue(results.get(i), results.get(i).startsWith("Share success\n") && results.get(i).contains(what[i]));
        }
    }

    @Test
    public void facebookPhotoInviteSendAndAskAreBroadcast() {
        activity.callWGFBSharePhoto("ic_launcher");
        activity.callWGFBInviteFriends("Pick friends");
        activity.callWGFBSendItemToFriend("gem", "friend1", "A gift", "For you");
        activity.callWGFBAskItemForFriend("gem", "friend2", "Help", "Please");
        assertShared("photo (", "invite friends: invite, Pick friends", "send item gem to friend1: A gift, For you",
                "ask item gem of friend2: Help, Please");
    }

    @Test
    public void aPhotoThatIsNotADrawableFailsToShare() {
        // A name that is no drawable resource makes the first result start with "Share faild: \n".
        activity.callWGFBSharePhoto("no_such_picture");
        assertTrue(broadcasts().get(0).startsWith("Share faild: \n"));
    }

    @Test
    public void weChatTextPhotoUrlAndGameFriendSharesAreBroadcast() {
        activity.callWGSendToWeixin("Join me", "New season", "");
        activity.WGSendToWeixinWithPhoto_friends_center("ic_launcher");
        activity.WGSendToWeixinWithPhoto_session("ic_launcher");
        activity.WGSendToWeixinWithUrl_friends_center("ic_launcher", "http://game.example/", "Play", "Now");
        activity.WGSendToWeixinWithUrl_session("ic_launcher", "http://game.example/", "Play", "Now");
        activity.callWGSendToWXGameFriend("Gift", "Take it", "ext", "media1", "friend3");
        // An empty image name falls back to ic_launcher, so the text still has a thumb.
        assertShared("text: Join me, New season (", "photo to WechatScene_Timeline (", "photo to WechatScene_Session (",
                "url to WechatScene_Timeline: http://game.example/ (Play, Now) (",
                "url to WechatScene_Session: http://game.example/ (Play, Now) (", "game friend friend3: Gift, Take it");
    }

    @Test
    public void weChatUserInfoIsBroadcast() {
        // Before login the query gives flag -1; after a WeChat login it gives flag 0 with the
        // record's open id.
        activity.callWGQueryWXUserInfo();
        activity.LoginWX();
        activity.callWGQueryWXUserInfo();
        List<String> results = broadcasts();
        assertTrue(results.get(0).startsWith("flag: -1;"));
        assertEquals("flag: 0; desc: WeChat user; open_id: " + record().open_id, results.get(1));
    }

    @Test
    public void feedbackLocationAndCrashCallbacksGiveTheirTexts() {
        // Built directly so each callback can be fed its own result.
        MainActMsdkCallback callback = new MainActMsdkCallback(activity);
        callback.OnFeedbackNotify(5, "thanks");
        RelationRet nearby = new RelationRet();
        nearby.desc = "nearby";
        callback.OnLocationNotify(nearby);
        LocationRet location = new LocationRet();
        location.platform = 1;
        location.longitude = 105.5;
        location.latitude = 21.25;
        callback.OnLocationGotNotify(location);
        List<String> results = broadcasts();
        assertEquals("flag: 5; desc: thanks;", results.get(0));
        // The location notify passes RelationRet's toString on unchanged.
        assertEquals(nearby.toString(), results.get(1));
        // 105.5 and 21.25 are exact in binary, so they print as written.
        assertEquals("flag: 0\nplatform: 1\nlongitude: 105.5\nlatitude: 21.25", results.get(2));
        // The text ends in a timestamp of the form yyyy-MM-dd HH:mm:ss; the version's dots are
        // escaped so they match only literal dots.
        assertTrue(callback.OnCrashExtMessageNotify().matches(
                "new Upload extra crashing message for rqd1\\.7\\.8 on \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
