package com.velratix.wit.callback;

/**
 * Callback base whose three hooks do nothing, so subclasses override only what they need.
 */
public abstract class DialogCallback<T> {

    public void onResult(T data) {

    }

    public void onMessage(String message) {

    }

    public void onConfirm(boolean confirm) {

    }
}
