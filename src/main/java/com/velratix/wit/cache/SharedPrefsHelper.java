/*
 * Process-wide singleton around one SharedPreferences file and a single Editor, both created
 * together in init. Getters read the file directly. Each put call stages one value on the shared
 * editor and persists it right away through applyOrCommit. That method calls Editor.apply, looked
 * up once by reflection, and falls back to a synchronous commit when the lookup or the call fails.
 * init must run before any get or put, because prefs and editor stay null until then.
 */
package com.velratix.wit.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefsHelper {

    // Editor.apply() 不存在时回退到 commit()
    private static final Method applyMethod = findApplyMethod();
    private static final SharedPrefsHelper instance = new SharedPrefsHelper();

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SharedPrefsHelper() {
    }

    public static SharedPrefsHelper getInstance() {
        return instance;
    }

    public void init(Context context, String prefsName) {
        // Only the first call opens a file; later calls, even with another name, keep using the
        // first file and editor.
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName,
                 Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        applyOrCommit(editor);
    }

    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        applyOrCommit(editor);
    }

    private static Method findApplyMethod() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * If apply throws or cannot be invoked, control falls through to commit, so the write is still
     * attempted.
     */
    public static void applyOrCommit(SharedPreferences.Editor editor) {
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        editor.commit();
    }
}
