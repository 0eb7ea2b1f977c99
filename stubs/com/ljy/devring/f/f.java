// Stand-in for DevRing's RxLifecycleUtil (DevRing is not served), on RxLifecycle 2: ends a request
// at the given event of an activity that implements com.ljy.devring.a.a.f.
package com.ljy.devring.f;

import com.ljy.devring.DevRing;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class f {

    public static <T> LifecycleTransformer<T> a(Object activity, ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(DevRing.lifecycle(activity), event);
    }
}
