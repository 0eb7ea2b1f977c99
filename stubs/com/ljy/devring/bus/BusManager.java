// Stand-in for DevRing's bus manager (DevRing is not served): hands on to EventBus.
package com.ljy.devring.bus;

import org.greenrobot.eventbus.EventBus;

public class BusManager {

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** Post an event. */
    public void c(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Post a sticky event. */
    public void d(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
