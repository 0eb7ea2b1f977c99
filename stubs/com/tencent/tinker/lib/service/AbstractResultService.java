// Stand-in for Tinker's AbstractResultService (not served): the app's service that receives a
// patch result. The one declared in the app's manifest is started with it.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

public abstract class AbstractResultService extends IntentService {
    private static final String RESULT_EXTRA = "result_extra";

    public AbstractResultService() {
        super("TinkerResultService");
    }

    public abstract void onPatchResult(PatchResult result);

    @Override
    protected void onHandleIntent(Intent intent) {
        onPatchResult((PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
    }

    /**
     * Unlike Tinker, which is given the result service's class name, this stub starts the first
     * service in the manifest that extends this class.
     */
    public static void runResultService(Context context, PatchResult result) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services) {
                if (AbstractResultService.class.isAssignableFrom(Class.forName(service.name))) {
                    context.startService(new Intent().setClassName(context, service.name).putExtra(RESULT_EXTRA, result));
                    return;
                }
            }
            Log.e("Tinker", "no result service declared");
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Log.e("Tinker", "result service not found", e);
        }
    }
}
