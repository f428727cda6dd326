package com.mirenor.mclibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mirenor.mclibrary.app.ApplicationUtils;

/**
 * 键值存储，存于 SharedPreferences 文件 "sp_mmkv"（MMKV 的本地库在 Robolectric 下无法加载）
 */
public class SpMmkv {

    private static final String FILE_NAME = "sp_mmkv";

    private static SharedPreferences getSp() {
        return ApplicationUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores String, int, long and boolean values as such; any other object is stored as
     * its Gson JSON text (read back with getString). A null value removes the key.
     */
    public static void put(String key, Object value) {
        // Each put uses its own editor. apply() updates memory at once and writes to disk
        // asynchronously.
        SharedPreferences.Editor editor = getSp().edit();
        // A null value removes the key, so getString then returns "".
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            // Short, Float, Double and other boxed types fall through to the Gson branch and can
            // only be read back as strings.
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // For example, a List of 1 and 2 is stored as "[1,2]". Read it with getString and
            // parse it yourself.
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    /** Returns "" when the key is absent. */
    public static String getString(String key) {
        try {
            return getSp().getString(key, "");
        } catch (ClassCastException e) {
            return "";
        }
    }

    public static int getInt(String key, int defValue) {
        try {
            return getSp().getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static long getLong(String key, long defValue) {
        try {
            return getSp().getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /** Returns false when the key is absent. */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return getSp().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
