package com.velratix.wit.mvp.websocket.callback;

import com.velratix.wit.entity.DeleteFileEntity;

public interface FileDeleteCallback {

    void onDeleteFileSucceed(DeleteFileEntity fileEntity);
}
