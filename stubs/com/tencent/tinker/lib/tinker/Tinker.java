// Stand-in for Tinker's Tinker (the hot-patch engine; not served). No patch is ever loaded: the load
// result is one that names nothing.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {
    public static Tinker with(Context context) {
        return new Tinker();
    }

    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return new TinkerLoadResult();
    }
}
