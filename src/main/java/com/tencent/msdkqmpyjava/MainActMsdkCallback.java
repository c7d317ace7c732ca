/*
 * Receives result callbacks from the platform SDK observer and routes them two ways. Login and
 * wakeup results drive the activity directly through its login, logout, waiting and
 * different-account methods. Share, relation, feedback and location results are turned into text
 * and sent as a local broadcast under LOCAL_ACTION with the extra "Result". The constructor must
 * run before these callbacks, since it stores the activity and the broadcast manager in static
 * fields that the handlers read. A second construction replaces both fields for every instance.
 */
package com.tencent.msdkqmpyjava;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.sggp.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActMsdkCallback implements WGPlatformObserver {

    /**
     * Receivers must register for this action to get the text results sent by sendResult.
     */
    public static final String LOCAL_ACTION = "com.tencent.msdkdemojava.callback.intent.action";

    /**
     * Static, so all instances share the manager and activity set by the most recent constructor
     * call.
     */
    private static LocalBroadcastManager lbm;
    private static MainActivity mainActivity;

    public MainActMsdkCallback(MainActivity context) {
        mainActivity = context;
        lbm = LocalBroadcastManager.getInstance(mainActivity.getApplicationContext());
    }

    /**
     * Drops the message without any broadcast if no instance has been constructed yet, since lbm
     * is then null.
     */
    private static void sendResult(String msg) {
        if (lbm != null) {
            Intent intent = new Intent(LOCAL_ACTION);
            intent.putExtra("Result", msg);
            Logger.d("send: " + msg);
            lbm.sendBroadcast(intent);
        }
    }

    @Override
    public void OnLoginNotify(LoginRet loginRet) {
        Logger.d("called");
        Logger.d("getAccessToken+++++++ret.flag........" + loginRet.flag);
        Logger.d("getAccessToken++++++++1" + loginRet.desc);
        Logger.d("getAccessToken++++++++2" + loginRet.toString());
        // Flag 0 logs the user in. Flags 2000, 2001, 2002, 2004 and -2 only log their description
        // first and then fall through to the default branch, so, like any other non-zero flag,
        // they stop the wait and log the user out.
        switch (loginRet.flag) {
            case 0:
                mainActivity.letUserLogin();
                break;
            case 2000:
            case 2001:
            case 2002:
            case 2004:
            case -2:
                Logger.d(loginRet.desc);
            default:
                Logger.d("Login Fail");
                mainActivity.stopWaiting();
                mainActivity.letUserLogout();
        }
    }

    @Override
    public void OnShareNotify(ShareRet shareRet) {
        Logger.d("called");
        String ret;
        switch (shareRet.flag) {
            case 0:
                ret = "Share success\n" + shareRet.toString();
                break;
            default:
                Logger.d(shareRet.desc);
                ret = "Share faild: \n" + shareRet.toString();
        }
        sendResult(ret);
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Logger.d("called");
        Logger.d(ret.toString() + ":flag:" + ret.flag);
        Logger.d(ret.toString() + "desc:" + ret.desc);
        Logger.d(ret.toString() + "platform:" + ret.platform);
        // The platform is stored before the flag is checked, so it is updated even when the wakeup
        // leads to logout.
        MainActivity.platform = ret.platform;
        // Flags 0 and 3004 log in, 3003 shows the different-account prompt, 3002 leaves the
        // current state untouched, and 3001 or any unlisted flag logs out.
        if (ret.flag == 0 || 3004 == ret.flag) {
            Logger.d("login success flag:" + ret.flag);
            mainActivity.letUserLogin();
        } else if (3002 == ret.flag) {
            // no action for 3002
        } else if (ret.flag == 3003) {
            Logger.d("diff account");
            mainActivity.showDiffLogin();
        } else if (ret.flag == 3001) {
            Logger.d("need login");
            mainActivity.letUserLogout();
        } else {
            Logger.d("logout");
            mainActivity.letUserLogout();
        }
    }

    @Override
    public void OnRelationNotify(RelationRet ret) {
        String msg = ret.toString();
        Logger.d("OnRelationNotify" + msg);
        sendResult(msg);
    }

    @Override
    public void OnFeedbackNotify(int flag, String desc) {
        // For example, flag 1 with desc "ok" gives "flag: 1; desc: ok;".
        String ret = String.format(Locale.CHINA, "flag: %d; desc: %s;", flag, desc);
        Logger.d(ret);
        sendResult(ret);
    }

    @Override
    public String OnCrashExtMessageNotify() {
        // The returned text goes back to the SDK as the extra crash message and is stamped with
        // the local time of this call.
        Logger.d(String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
        Date crashDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String msg = "new Upload extra crashing message for rqd1.7.8 on " + dateFormat.format(crashDate);
        return msg;
    }

    @Override
    public void OnLocationNotify(RelationRet ret) {
        Logger.d(ret);
        sendResult(ret.toString());
    }

    @Override
    public void OnLocationGotNotify(LocationRet ret) {
        Logger.d(ret.toString());
        // Each field goes on its own line, so the receiver can show the text as is.
        String msg = "flag: " + ret.flag + "\n" +
                "platform: " + ret.platform + "\n" +
                "longitude: " + ret.longitude + "\n" +
                "latitude: " + ret.latitude;
        sendResult(msg);
    }
}
