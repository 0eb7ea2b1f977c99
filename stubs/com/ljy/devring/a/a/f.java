// Stand-in for DevRing's activity contract (IBaseActivity; DevRing is not served). DevRing.init's
// lifecycle callbacks register an activity on EventBus from onStart to onDestroy when isUseEventBus().
package com.ljy.devring.a.a;

public interface f {

    boolean isUseEventBus();

    boolean isUseFragment();
}
