/*
 * A single Robolectric test that prints a scripted session instead of asserting. It starts
 * MainActivity, prints local broadcasts as they arrive, registers GameRoot and runs each script
 * through call(). call() prints the call, runs the main looper, then prints the messages newly
 * logged under the Unity and native tags.
 */
package com.tencent.sggp;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.tencent.msdkqmpyjava.MainActMsdkCallback;
import com.tencent.msdkqmpyjava.module.GooglePayHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the Unity host's part. Android starts MainActivity, the game's scripts register
 * their callback object and call the public methods, and what Unity receives is printed.
 * Run it with the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostStart {
    /**
     * Count of matching log lines already printed. It starts at 0, so anything sent to Unity
     * during start is printed under the first call.
     */
    private int seen;

    @Test
    public void run() {
        // Unlike GameTestBase, this resets no static state and never runs the activity down.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Newlines become spaces so each broadcast prints on one line.
                System.out.println("  broadcast: " + intent.getStringExtra("Result").replace('\n', ' '));
            }
        }, new IntentFilter(MainActMsdkCallback.LOCAL_ACTION));
        EditText resultBox = new EditText(activity);
        // Only the box's final text is printed, at the end, so earlier pay results shown in it are
        // overwritten.
        GooglePayHelper.fotTextShow(resultBox);

        activity.RegisterRevU3DMsgObjName("GameRoot");
        call("LoginWX()", () -> activity.LoginWX());
        call("DoPay(\"diamond_60\", \"gwallet\")", () -> activity.DoPay("diamond_60", "gwallet"));
        call("callWGSendToWeixin(\"Join me\", \"A new season\", \"\")",
                () -> activity.callWGSendToWeixin("Join me", "A new season", ""));
        call("GooglePayHelper.getSkuDetails(diamond_60, diamond_300)",
                () -> GooglePayHelper.getSkuDetails(new String[] {"diamond_60", "diamond_300"}));
        call("GooglePayHelper.launchGooglePlay(60, ..., \"diamond_60\")",
                () -> GooglePayHelper.launchGooglePlay(60, "openid", "openkey", "pf", "pfkey",
                        "hy_gameid", "wc_actoken", "diamond_60"));
        System.out.println("  result box: " + resultBox.getText());
    }

    private void call(String what, Runnable script) {
        System.out.println(what);
        script.run();
        // Idling first lets posted work, such as broadcast delivery, run within this call.
        // Broadcast lines therefore print before the "Unity receives" lines.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> received = new ArrayList<String>();
        // Reads the whole log every time and skips the first seen entries, which relies on the log
        // only growing during the run.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(UnityPlayer.TAG) || item.tag.equals(ShadowGooglePayNative.TAG)) {
                received.add(item.msg);
            }
        }
        for (String message : received.subList(seen, received.size())) {
            System.out.println("  Unity receives: " + message);
        }
        seen = received.size();
    }
}
