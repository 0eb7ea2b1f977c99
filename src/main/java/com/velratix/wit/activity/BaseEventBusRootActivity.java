/*
 * Overrides RootActivity to return true for isUseEventBus and false for isUseFragment.
 */
package com.velratix.wit.activity;

import com.ljy.devring.a.a.f;

public class BaseEventBusRootActivity extends RootActivity implements f {
    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public boolean isUseFragment() {
        return false;
    }
}
