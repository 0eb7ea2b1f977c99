package com.velratix.wit.e.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.velratix.wit.annotation.MethodLevel;
import com.velratix.wit.annotation.PermissionGranted;
import com.velratix.wit.annotation.MethodTag;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PermissionRequest extends PermissionUtils {
    private Object target;
    private int requestCode;
    private String[] permissions;

    private PermissionRequest(Object activity) {
        this.target = activity;
    }

    public static PermissionRequest from(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void request() {
        // setPermissions must be called before this.
        dispatchRequest(target, requestCode, permissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void dispatchRequest(Object caller, int requestCode, String[] permissions) {
        if (!needsRuntimePermission()) {
            invokeGrantedMethod(caller, requestCode);
            return;
        }
        // The activity is used only for the check. The request goes through the caller itself, so
        // results reach that Activity's or Fragment's onRequestPermissionsResult.
        List<String> deniedList = getDeniedPermissions(getActivity(caller), permissions);

        if (deniedList != null && deniedList.size() > 0) {
            if (caller instanceof Activity) {
                Activity activity = (Activity) caller;
                activity.requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
            } else if (caller instanceof Fragment) {
                Fragment fragment = (Fragment) caller;
                fragment.requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
            } else {
                throw new IllegalArgumentException(caller.getClass().getName() + " is not supported");
            }
        } else {
            // Everything is already granted, so no dialog is shown and the handler runs straight
            // away.
            invokeGrantedMethod(caller, requestCode);
        }
    }

    private static void invokeGrantedMethod(Object caller, int requestCode) {
        // Null when no method matches, in which case nothing is invoked.
        Method grantedMethod =
                findAnnotatedMethod(caller.getClass(), PermissionGranted.class, requestCode);
        invokeMethod(caller, grantedMethod);
    }

    /**
     * Find the first method annotated with {@code annotation} and valued {@code value}.
     *
     * @param objectClass Target
     * @param annotation annotation class
     * @param value key, which can be request code or tag
     * @param <A> target annotation
     * @return target method
     */
    private static <A extends Annotation> Method findAnnotatedMethod(Class objectClass, Class<A> annotation, int value) {
        // getDeclaredMethods includes private methods of this exact class but not inherited ones.
        // When several methods carry the same value, the first in reflection order wins.
        for (Method m : objectClass.getDeclaredMethods()) {
            Annotation a = m.getAnnotation(annotation);
            if (a != null && matchesAnnotation(m, annotation, value)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Matches the annotation of the {@code m} with the request code or tag.
     *
     * @param m Target method.
     * @param annotation Annotation class for match, eg: {@link PermissionGranted} .
     * @param value The value to match.
     * @return true for matched.
     */
    private static boolean matchesAnnotation(Method m, Class annotation, int value) {
        // Only these three annotation types are compared; any other type never matches.
        if (annotation.equals(MethodTag.class)) {
            return value == m.getAnnotation(MethodTag.class).value();
        } else if (annotation.equals(PermissionGranted.class)) {
            return value == m.getAnnotation(PermissionGranted.class).value();
        } else if (annotation.equals(MethodLevel.class)){
            return value == m.getAnnotation(MethodLevel.class).value();
        }
        return false;
    }

    /**
     * Invoke a target method dynamically via java reflection.
     *
     * @param object Target object
     * @param method Target method
     */
    private static void invokeMethod(Object object, Method method) {
        invokeMethodWithArgs(object, method);
    }

    private static void invokeMethodWithArgs(Object object, Method m, Object... args) {
        if (m != null) {
            try {
                // Needed so that private handler methods can be invoked.
                if (!m.isAccessible())
                    m.setAccessible(true);
                // Called with no arguments, so the handler must take no parameters.
                m.invoke(object, args);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
