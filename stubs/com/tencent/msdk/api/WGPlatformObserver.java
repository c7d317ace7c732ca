package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

/** Sign-in/share SDK stand-in: the game's receiver of the SDK's answers. */
public interface WGPlatformObserver {
    void OnLoginNotify(LoginRet loginRet);

    void OnShareNotify(ShareRet shareRet);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(RelationRet ret);

    void OnFeedbackNotify(int flag, String desc);

    String OnCrashExtMessageNotify();

    void OnLocationNotify(RelationRet ret);

    void OnLocationGotNotify(LocationRet ret);
}
