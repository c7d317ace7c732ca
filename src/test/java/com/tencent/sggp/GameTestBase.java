/*
 * Base class for Robolectric tests of MainActivity. Before each test it clears static state in
 * GooglePayHelper and the sign-in SDK, then starts a fresh activity. It also listens for local
 * broadcasts on MainActMsdkCallback.LOCAL_ACTION, and after the test it unregisters and runs the
 * activity down. The static helpers read outcomes back from ShadowLog and from WGPlatform's kept
 * login record. broadcasts() returns the collected "Result" texts once the main looper has run.
 */
package com.tencent.sggp;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdkqmpyjava.MainActMsdkCallback;
import com.tencent.msdkqmpyjava.module.GooglePayHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as Android does and registers Unity's callback object "GameRoot". */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * Holds each broadcast's "Result" extra in arrival order. JUnit builds a new instance for each
     * test, so every test starts with an empty list.
     */
    private final List<String> broadcasts = new ArrayList<String>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent.getStringExtra("Result"));
        }
    };

    @Before
    public void startGame() {
        // The pay helper and the sign-in SDK keep static state from the previous test.
        GooglePayHelper.mContext = null;
        GooglePayHelper.setUp = 0;
        WGPlatform.WGLogout();
        // Starting comes after the resets because start sets GooglePayHelper.setUp again
        // (MainActivityStartTest expects 1).
        start(new Intent());
        // The receiver is registered only after setup, so broadcasts sent while the activity is
        // created are not collected.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                new IntentFilter(MainActMsdkCallback.LOCAL_ACTION));
    }

    @After
    public void stopGame() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        // Runs the activity down in Android's order from the resumed state setup left. After
        // LoginTest restarts the activity, this acts on the replacement controller.
        controller.pause().stop().destroy();
    }

    /**
     * Replaces controller and activity. The intent lets a test start with wake-up extras.
     * "GameRoot" is registered only after setup, so anything sent to Unity during start has an
     * empty object name.
     */
    void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        activity.RegisterRevU3DMsgObjName("GameRoot");
    }

    /** The sign-in SDK's kept login record. */
    static LoginRet record() {
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);
        return ret;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What Unity received, as "object.method: text". */
    static List<String> unity() {
        return logs(UnityPlayer.TAG);
    }

    /**
     * Throws IndexOutOfBoundsException when nothing was logged.
     */
    static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    static String lastUnity() {
        return last(unity());
    }

    List<String> broadcasts() {
        // LocalBroadcastManager delivers through the main looper, so idling first lets pending
        // broadcasts land. The list returned is the live one.
        shadowOf(Looper.getMainLooper()).idle();
        return broadcasts;
    }
}
