/*
 * Base class for presenters: it keeps nothing and gives subclasses an empty start hook.
 */
package com.velratix.wit.mvp.base;

import android.app.Activity;

/**
 * Fragment 的 P 层基类
 */
public class BasePresenter {

    /**
     * The activity argument is not stored.
     */
    public BasePresenter(Activity activity) {
    }

    /** 界面可以操作时调用（Fragment.onStart） */
    public void start() {
    }
}
