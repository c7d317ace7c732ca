package com.tencent.msdk.tools;

import android.util.Log;

/** Sign-in/share SDK stand-in: writes to android.util.Log under the tag "MSDK". */
public class Logger {
    private static final String TAG = "MSDK";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
