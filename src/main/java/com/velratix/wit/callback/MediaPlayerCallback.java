package com.velratix.wit.callback;

import com.velratix.wit.db.YChatMsg;

/**
 * Listener that receives playback cancel, prepare, completion and error events, with the chat
 * message and the audio url or file path where relevant.
 */
public interface MediaPlayerCallback {

    void onMediaPlayerCancel(YChatMsg entity, String downloadUrl);

    void onMediaPlayerPrepared(String audioUrlOrFile);

    void onMediaPlayerCompletion(YChatMsg entity, String audioUrlOrFile);

    void onMediaPlayerError(Exception e);
}
