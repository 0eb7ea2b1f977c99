/*
 * Tracks the single video player that is currently active in the app. Making a player current
 * releases the one before it, and pause or release calls always go to whichever player is current.
 */
package com.velratix.wit.libs.nicevideoplayer;

/**
 * 当前正在使用的播放器
 */
public class NiceVideoPlayerManager {

    /**
     * Created lazily by instance() and kept for the life of the process.
     */
    private static NiceVideoPlayerManager instance;
    /**
     * Null until a player is set, and null again after releaseNiceVideoPlayer.
     */
    private NiceVideoPlayer currentPlayer;

    /**
     * Synchronized so that two threads calling this at the same time cannot create two managers.
     */
    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        // Passing the current player again does nothing, so it is not released and re-set.
        if (currentPlayer != player) {
            releaseNiceVideoPlayer();
            currentPlayer = player;
        }
    }

    public void suspendNiceVideoPlayer() {
        if (currentPlayer != null && currentPlayer.isPlaying()) {
            currentPlayer.pause();
        }
    }

    public void releaseNiceVideoPlayer() {
        if (currentPlayer != null) {
            NiceVideoPlayer player = currentPlayer;
            // The field is cleared before release() runs, so any call into the manager made during
            // release finds no current player.
            currentPlayer = null;
            player.release();
        }
    }

    /**
     * 返回键先交给播放器。这里的播放器本身就占满屏幕，没有全屏状态要退出，所以返回键交还页面。
     */
    public boolean onBackPressd() {
        return false;
    }
}
