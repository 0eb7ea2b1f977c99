package com.velratix.wit.mvp.websocket.callback;

import com.velratix.wit.entity.CipherMsgEntity;

public interface TargetInfoCallback {


    void onListTargetInfoSucceed(Boolean isNeedToInit, CipherMsgEntity cipherMsgEntity, String action, String types, String groupId, String targetId);

    void onListTargetInfoError();
}
