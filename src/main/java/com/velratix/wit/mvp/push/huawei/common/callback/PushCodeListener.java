/*
 * Callback contract through which a caller receives an integer code.
 */
package com.velratix.wit.mvp.push.huawei.common.callback;

/**
 * Huawei push code listener
 */
public interface PushCodeListener {
    void onCode(int code);
}
