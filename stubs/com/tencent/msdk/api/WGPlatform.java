/*
 * Nothing leaves the device in this stub, whereas the SDK signs in and shares through the WeChat
 * or Facebook apps and answers the observer only after they return.
 */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

import java.util.UUID;

/**
 * Stand-in for the sign-in/share SDK's entry point (no sign-in service is reached). It keeps the
 * initialised activity, the observer and one login record; logins make up their
 * ids and tokens, and every call answers the observer at once.
 */
public class WGPlatform {
    /** Flag of a record, wake-up or answer that has no login, or a share with no image. */
    private static final int FLAG_FAILED = -1;

    private static Activity activity;
    private static WGPlatformObserver observer;
    private static LoginRet record;

    public static void Initialized(Activity gameActivity, MsdkBaseInfo info, Bundle savedInstanceState) {
        activity = gameActivity;
        Logger.d("Initialized wxAppId=" + info.wxAppId + " fbAppId=" + info.fbAppId
                + " qkAppId=" + info.qkAppId + " offerId=" + info.offerId);
    }

    /** True while another activity that is not finishing or destroyed was initialised. */
    public static boolean IsDifferentActivity(Activity gameActivity) {
        return activity != null && activity != gameActivity
                && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void WGSetObserver(WGPlatformObserver gameObserver) {
        observer = gameObserver;
    }

    /** A wake-up carries the extras "platform" and "flag"; flag 0 also logs in on that platform. */
    public static void handleCallback(Intent intent) {
        if (intent == null || !intent.hasExtra("flag")) {
            return;
        }
        WakeupRet ret = new WakeupRet();
        ret.flag = intent.getIntExtra("flag", FLAG_FAILED);
        ret.platform = intent.getIntExtra("platform", 0);
        if (ret.flag == 0) {
            record = newRecord(ret.platform);
        }
        if (observer != null) {
            observer.OnWakeupNotify(ret);
        }
    }

    public static void onRestart() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestory(Activity gameActivity) {
        if (activity == gameActivity) {
            activity = null;
        }
    }

    /**
     * This stub leaves the method empty, so results from a platform's sign-in or share screen are
     * dropped; the SDK passes them on to that platform's library.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void WGLogin(EPlatform platform) {
        record = newRecord(platform.val());
        WGLoginWithLocalInfo();
    }

    public static void WGLoginWithLocalInfo() {
        LoginRet ret = new LoginRet();
        WGGetLoginRecord(ret);
        if (observer != null) {
            observer.OnLoginNotify(ret);
        }
    }

    public static void WGLogout() {
        record = null;
    }

    /** Copies the kept login into ret and returns its platform; with none, a failed flag and 0. */
    public static int WGGetLoginRecord(LoginRet ret) {
        if (record == null) {
            ret.flag = FLAG_FAILED;
            ret.desc = "not logged in";
            return 0;
        }
        ret.flag = record.flag;
        ret.desc = record.desc;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.user_id = record.user_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.token.clear();
        ret.token.addAll(record.token);
        return record.platform;
    }

    public static String WGGetPf(String gameCustomInfo) {
        return record == null ? "" : record.pf;
    }

    public static String WGGetPfKey() {
        return record == null ? "" : record.pf_key;
    }

    /**
     * This stub answers with a fixed desc and the made-up open id, where the SDK fetches the
     * user's WeChat profile.
     */
    public static void WGQueryWXMyInfo() {
        RelationRet ret = new RelationRet();
        if (record != null && record.platform == WeGame.WXPLATID) {
            ret.desc = "WeChat user";
            ret.open_id = record.open_id;
        } else {
            ret.flag = FLAG_FAILED;
            ret.desc = "not logged in with WeChat";
        }
        if (observer != null) {
            observer.OnRelationNotify(ret);
        }
    }

    /**
     * This stub reads only the length of imageData, and no photo is posted to Facebook as it is in
     * the SDK.
     */
    public static void WGFBSharePhoto(byte[] imageData) {
        shared(WeGame.FBPLATID, "photo", imageData.length);
    }

    public static void WGFBInviteFriends(String title, String message) {
        shared(WeGame.FBPLATID, "invite friends: " + title + ", " + message, -1);
    }

    public static void WGFBSendItemToFriend(String itemId, String openId, String title, String desc) {
        shared(WeGame.FBPLATID, "send item " + itemId + " to " + openId + ": " + title + ", " + desc, -1);
    }

    public static void WGFBAskItemForFriend(String itemId, String openId, String title, String desc) {
        shared(WeGame.FBPLATID, "ask item " + itemId + " of " + openId + ": " + title + ", " + desc, -1);
    }

    /**
     * This stub uses only thumbDataLen and ignores the thumbnail bytes, mediaTagName and extInfo,
     * so nothing is sent to WeChat.
     */
    public static void WGSendToWeixin(String title, String desc, String mediaTagName,
                                      byte[] thumbData, int thumbDataLen, String extInfo) {
        shared(WeGame.WXPLATID, "text: " + title + ", " + desc, thumbDataLen);
    }

    public static void WGSendToWXGameFriend(String fopenId, String title, String description,
                                            String messageExt, String mediaTagName,
                                            String thumbMediaId, String extMsdkInfo) {
        shared(WeGame.WXPLATID, "game friend " + fopenId + ": " + title + ", " + description, -1);
    }

    public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName,
                                               byte[] imgData, int imgDataLen) {
        shared(WeGame.WXPLATID, "photo to " + scene, imgDataLen);
    }

    public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName, byte[] imgData,
                                               int imgDataLen, String messageExt, String messageAction) {
        WGSendToWeixinWithPhoto(scene, mediaTagName, imgData, imgDataLen);
    }

    public static void WGSendToWeixinWithUrl(eWechatScene scene, String title, String desc, String url,
                                             String mediaTagName, byte[] imgData, int imgDataLen,
                                             String messageExt) {
        shared(WeGame.WXPLATID, "url to " + scene + ": " + url + " (" + title + ", " + desc + ")", imgDataLen);
    }

    /** imageLength is -1 for a share that carries no image; 0 means the image was missing. */
    private static void shared(int platform, String what, int imageLength) {
        ShareRet ret = new ShareRet();
        ret.platform = platform;
        ret.flag = imageLength == 0 ? FLAG_FAILED : 0;
        ret.desc = imageLength < 0 ? what : what + " (" + imageLength + " image bytes)";
        if (observer != null) {
            observer.OnShareNotify(ret);
        }
    }

    private static LoginRet newRecord(int platform) {
        LoginRet ret = new LoginRet();
        ret.desc = "logged in";
        ret.platform = platform;
        ret.open_id = newId();
        ret.user_id = newId();
        ret.pf = "stub-" + platform;
        ret.pf_key = newId();
        int access = platform == WeGame.WXPLATID ? 3 : platform == WeGame.FBPLATID ? 6 : 8;
        ret.token.add(new TokenRet(access, newId()));
        ret.token.add(new TokenRet(platform == WeGame.WXPLATID ? 5 : access + 1, newId()));
        return ret;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
