// Stand-in for Tinker's TinkerInstaller (not served): no patch engine, so a patch is neither applied
// nor cleaned.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class TinkerInstaller {
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
    }

    public static void cleanPatch(Context context) {
    }
}
