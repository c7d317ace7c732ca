package com.tencent.msdk.api;

/** Sign-in/share SDK stand-in: the player's location. */
public class LocationRet {
    public int flag;
    public int platform;
    public double longitude;
    public double latitude;

    @Override
    public String toString() {
        return "LocationRet flag=" + flag;
    }
}
