// Stand-in for the DevRing framework's facade under its second (obfuscated) name; DevRing is not
// served. Every member hands on to DevRing.
package com.ljy.devring;

import com.ljy.devring.bus.BusManager;
import com.ljy.devring.db.GreenTableManager;
import com.ljy.devring.http.HttpManager;
import com.ljy.devring.image.ImageManager;

public class a_2 {

    public static HttpManager h() {
        return DevRing.h();
    }

    public static BusManager d() {
        return DevRing.d();
    }

    public static ImageManager f() {
        return DevRing.f();
    }

    public static <M> GreenTableManager<M, Long> a(Class<M> entityClass) {
        return DevRing.a(entityClass);
    }
}
