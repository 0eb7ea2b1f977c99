package com.velratix.wit.e.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Determine whether the request for runtime permissions is needed.
     *
     * @return true for Mashmallow+
     */
    static boolean needsRuntimePermission() {
        // Runtime permissions exist from API 23; below that, install-time grants apply.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Return the {@link Activity} of the {@code obj}.
     *
     * @param obj Activity or Fragment Object.
     * @return If {@code obj} is an instance of Activity/Fragment, return it, otherwise return null.
     */
    static Activity getActivity(Object obj) {
        // A Fragment that is not attached gives null here.
        if (obj instanceof Fragment) {
            return ((Fragment) obj).getActivity();
        } else if (obj instanceof Activity) {
            return ((Activity) obj);
        }
        return null;
    }

    /**
     * Get the permissions that are not granted.
     *
     * @param activity Activity.
     * @param permissions Target permissions to be checked.
     * @return The denied permissions list.
     */
    @TargetApi(Build.VERSION_CODES.M)
    static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        // Below API 23 this returns null, not an empty list, so callers must check for null.
        if (!needsRuntimePermission()) {
            return null;
        }
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            // Context.checkSelfPermission exists only from API 23, hence the guard above.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }
}
