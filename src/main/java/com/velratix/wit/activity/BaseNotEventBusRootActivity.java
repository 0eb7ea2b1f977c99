/*
 * Base activity for screens that use neither fragments nor EventBus; both switches return false.
 */
package com.velratix.wit.activity;

import com.ljy.devring.a.a.f;

/**
 * 功能描述：不使用EventBus的基类
 **/

public class BaseNotEventBusRootActivity extends RootActivity implements f {

    /**
     * 如果要使用Fragment，把它设置为true
     *
     * @return true使用，false不使用
     */
    @Override
    public boolean isUseFragment() {
        return false;
    }

    /**
     * 如果要使用EventBus，把它设置为true
     *
     * @return true使用，false不使用
     */
    @Override
    public boolean isUseEventBus() {
        return false;
    }
}
