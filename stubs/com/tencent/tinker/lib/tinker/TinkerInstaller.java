// Stand-in for Tinker's TinkerInstaller (not served): no patch engine, so a patch is never applied;
// the app's result service is told so. Nothing is cleaned.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.PatchResult;

public class TinkerInstaller {
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        long start = SystemClock.elapsedRealtime();
        PatchResult result = new PatchResult();
        result.isSuccess = false;
        result.rawPatchFilePath = patchLocation;
        result.costTime = SystemClock.elapsedRealtime() - start;
        AbstractResultService.runResultService(context, result);
    }

    public static void cleanPatch(Context context) {
    }
}
