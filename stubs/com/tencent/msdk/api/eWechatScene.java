package com.tencent.msdk.api;

/** Sign-in/share SDK stand-in: where a WeChat share goes. */
public enum eWechatScene {
    WechatScene_Session,
    WechatScene_Timeline
}
