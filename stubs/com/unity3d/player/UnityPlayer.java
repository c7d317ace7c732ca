package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine (the host program). UnitySendMessage would call a method of a
 * game object in the scene; here each message is written to the log under the tag "Unity" as
 * "object.method: text".
 */
public class UnityPlayer {
    public static final String TAG = "Unity";

    public static void UnitySendMessage(String objectName, String methodName, String message) {
        Log.i(TAG, objectName + "." + methodName + ": " + message);
    }
}
