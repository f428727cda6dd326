/*
 * Sends a permission-granted event for storage read/write or for READ_PHONE_STATE at most once per
 * stored flag. Each method checks its SpMmkv flag, then the permission, then sends through
 * EventInit's event car and sets the flag.
 */
package com.example.netkreport.eventreport;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.mirenor.mclibrary.app.ApplicationUtils;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.xyz.event.EventInit;
import com.xyz.event.bean.event.EventInfo;
import com.xyz.event.utils.Logger;
import com.yanzhenjie.permission.AndPermission;

public class PowerEventReportUtils {
    public static void permissionReadWrite(Context context) {
        // A null context falls back to the application context.
        if (null == context) {
            context = ApplicationUtils.getContext();
        }
        // Checked first, so once the event has been reported, later calls skip the permission
        // query.
        boolean spPermission = SpMmkv.getBoolean("sp_permission_read_write_status", false);
        if (spPermission) {
            return;
        }
        // Both storage permissions are required; returning here leaves the flag unset, so a call
        // after the grant still reports.
        if (!AndPermission.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_power_permission_read_write_status"));
        Logger.e("EventReport", "app_power_permission_read_write_status");
        // Set only after send returns, so if send throws, the next call tries again.
        SpMmkv.put("sp_permission_read_write_status", true);
    }

    public static void permissionReadPhoneState(Context context) {
        if (null == context) {
            context = ApplicationUtils.getContext();
        }
        boolean spPermission = SpMmkv.getBoolean("sp_permission_read_phone_state", false);
        if (spPermission) {
            return;
        }
        if (!hasReadPhoneStatePermission(context)) {
            return;
        }
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_power_permission_read_phone_state"));
        Logger.e("EventReport", "app_power_permission_read_phone_state");
        SpMmkv.put("sp_permission_read_phone_state", true);
    }

    /**
     * True if either AndPermission or ActivityCompat reports the permission as granted.
     */
    public static boolean hasReadPhoneStatePermission(Context context) {
        return AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE) ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
