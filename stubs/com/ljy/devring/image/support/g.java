// Stand-in for DevRing's ImageListener (DevRing is not served).
package com.ljy.devring.image.support;

public interface g<T> {

    /** Success. */
    void a(T result);

    /** Failure. */
    void a(Throwable throwable);
}
