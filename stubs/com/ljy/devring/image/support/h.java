// Stand-in for DevRing's LoadOption (DevRing is not served): placeholder images of a load.
package com.ljy.devring.image.support;

public class h {

    public int loadingResId;
    public int errorResId;

    /** Shown while loading. */
    public h a(int resId) {
        loadingResId = resId;
        return this;
    }

    /** Shown when the load fails. */
    public h b(int resId) {
        errorResId = resId;
        return this;
    }
}
