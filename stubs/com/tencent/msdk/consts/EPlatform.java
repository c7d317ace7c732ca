package com.tencent.msdk.consts;

import com.tencent.msdk.WeGame;

/** Sign-in/share SDK stand-in: the sign-in platforms and their ids. */
public enum EPlatform {
    ePlatform_None(0),
    ePlatform_Weixin(WeGame.WXPLATID),
    ePlatform_Facebook(WeGame.FBPLATID),
    ePlatform_Guest(WeGame.QKPLATID);

    private final int id;

    EPlatform(int id) {
        this.id = id;
    }

    public int val() {
        return id;
    }

    public static EPlatform getEnum(int id) {
        for (EPlatform p : values()) {
            if (p.id == id) {
                return p;
            }
        }
        return ePlatform_None;
    }
}
