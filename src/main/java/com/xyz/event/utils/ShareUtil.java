package com.xyz.event.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 事件库的本地存储（SharedPreferences "xyz_event"）：策略配置、设备号、sdkUid、省份与城市名。
 * Every getter returns "" when nothing is stored.
 */
public class ShareUtil {

    private static final String SP_NAME = "xyz_event";
    private static final String KEY_CONFIGURATOR = "configurator";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_SDK_UID = "sdkUid";
    private static final String KEY_PROVINCE_ID = "provinceId";
    private static final String KEY_CNAME = "cname";

    private static volatile ShareUtil sInstance;
    private volatile Context mContext;

    /**
     * The instance follows the latest non-null context it is given (its application context).
     */
    public static ShareUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ShareUtil.class) {
                if (sInstance == null) {
                    sInstance = new ShareUtil();
                }
            }
        }
        if (context != null) {
            Context app = context.getApplicationContext();
            sInstance.mContext = app != null ? app : context;
        }
        return sInstance;
    }

    private ShareUtil() {
    }

    public String getConfigurator() {
        return get(KEY_CONFIGURATOR);
    }

    public void setConfigurator(String configurator) {
        put(KEY_CONFIGURATOR, configurator);
    }

    public String getDeviceId() {
        return get(KEY_DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        put(KEY_DEVICE_ID, deviceId);
    }

    public String getSdkUid() {
        return get(KEY_SDK_UID);
    }

    public void setSdkUid(String sdkUid) {
        put(KEY_SDK_UID, sdkUid);
    }

    public String getProvinceId() {
        return get(KEY_PROVINCE_ID);
    }

    public void setProvinceId(String provinceId) {
        put(KEY_PROVINCE_ID, provinceId);
    }

    public String getCname() {
        return get(KEY_CNAME);
    }

    public void setCname(String cname) {
        put(KEY_CNAME, cname);
    }

    private SharedPreferences prefs() {
        Context context = mContext;
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        SharedPreferences sp = prefs();
        String value = sp == null ? null : sp.getString(key, "");
        return value == null ? "" : value;
    }

    private void put(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }
}
