package com.velratix.wit.mvp.websocket.callback;

import com.velratix.wit.entity.CipherMsgEntity;

public interface TargetInfoCallback {


    void onListTargetInfoSucceed(Boolean isPlayNotify, CipherMsgEntity cipherMsgEntity, String session_id, String target_type, String target_id, String name);

    void onListTargetInfoError();
}
