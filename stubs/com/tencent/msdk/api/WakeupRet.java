package com.tencent.msdk.api;

/** Sign-in/share SDK stand-in: a wake-up of the game by a platform. */
public class WakeupRet {
    public int flag;
    public String desc = "";
    public int platform;

    @Override
    public String toString() {
        return "WakeupRet";
    }
}
