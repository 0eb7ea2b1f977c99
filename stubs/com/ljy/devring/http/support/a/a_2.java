// Stand-in for DevRing's CommonObserver (DevRing is not served): the result or the failure of a
// request, delivered on the main thread.
package com.ljy.devring.http.support.a;

import com.ljy.devring.http.support.throwable.HttpThrowable;

public abstract class a_2<T> {

    /** Result. */
    public abstract void a(T result);

    /** Failure. */
    public abstract void a(HttpThrowable throwable);
}
