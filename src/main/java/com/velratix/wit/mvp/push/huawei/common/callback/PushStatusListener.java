/*
 * Callback contract through which a caller receives an integer status value.
 */
package com.velratix.wit.mvp.push.huawei.common.callback;

/**
 * Huawei push status listener
 */
public interface PushStatusListener {
    void onStatus(int status);
}
