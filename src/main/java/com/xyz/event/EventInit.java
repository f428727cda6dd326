package com.xyz.event;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.event.api.Api;
import com.xyz.event.car.EventCar;
import com.xyz.event.car.HttpCar;
import com.xyz.event.common.TaskManager;
import com.xyz.event.common.Worker;
import com.xyz.event.encrypt.HttpConnectManager;
import com.xyz.event.manager.ConfiguratorManager;
import com.xyz.event.manager.EventManager;
import com.xyz.event.manager.HttpManager;
import com.xyz.event.utils.HttpUtil;
import com.xyz.event.utils.Logger;
import com.xyz.event.utils.ShareUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件库入口：保存服务地址，加载策略配置，向事件服务登记设备并保存 sdkUid、provinceId 与 cname。
 */
public class EventInit {

    private static final String TAG = "EventInit";
    /**
     * Volatile for the double-checked lock, so no thread sees a partly built instance.
     */
    private static volatile EventInit sInstance;

    /**
     * These fields are written on the caller's thread and on the TaskManager thread, and read from
     * any thread.
     */
    private volatile Context mContext;
    private final HttpManager mHttpManager = new HttpManager();
    private final EventManager mEventManager = new EventManager();
    /**
     * Loaded from ShareUtil on init and replaced when the device registration answers.
     */
    private volatile String mSdkUid = "";
    private volatile String mProvinceId = "";
    private volatile String mCname = "";

    public static EventInit getInstance() {
        if (sInstance == null) {
            synchronized (EventInit.class) {
                if (sInstance == null) {
                    sInstance = new EventInit();
                }
            }
        }
        return sInstance;
    }

    private EventInit() {
    }

    /**
     * Returns at once; the strategy fetch and the device registration run on the TaskManager thread,
     * in that order, before any event queued after this call.
     */
    public void init(Context context, String host) {
        // Keeping the application context means the singletons never hold an Activity.
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
        // Set before any worker is queued, because the registration and the reports read
        // Api.getHost on the worker thread.
        Api.setHost(host);

        // Stored values are loaded first, so the getters answer before the registration below
        // finishes.
        ShareUtil share = ShareUtil.getInstance(mContext);
        mSdkUid = share.getSdkUid();
        mProvinceId = share.getProvinceId();
        mCname = share.getCname();

        // the library's own report, sent when the strategy endpoint is restricted
        mEventManager.addEvent("event_schedule_upload_exp");
        // Kept ahead of registerDevice to preserve the order described above.
        ConfiguratorManager.getInstance().init(mContext);
        registerDevice(mContext);
    }

    /**
     * POST {"deviceId":..,"packageName":..} to /dic/device; the answer's data holds sdkUid,
     * provinceId and cname. A failure keeps the stored values.
     */
    private void registerDevice(final Context context) {
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                ShareUtil share = ShareUtil.getInstance(context);
                String deviceId = share.getDeviceId();
                // A device id is generated only when none is stored. Later registrations reuse it.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                    share.setDeviceId(deviceId);
                }
                // Only JSONException is handled here. Anything else thrown is logged by
                // TaskManager.run.
                try {
                    JSONObject body = new JSONObject();
                    body.put("deviceId", deviceId);
                    body.put("packageName", context.getPackageName());

                    HttpConnectManager manager = new HttpConnectManager();
                    String answer = manager.getResponseBody(
                            HttpUtil.doPost(context, Api.getHost() + "/dic/device", manager, body.toString()));
                    // An empty answer, whatever the cause, leaves the stored values as they were.
                    if (TextUtils.isEmpty(answer)) {
                        Logger.w(TAG, "设备登记失败");
                        return;
                    }
                    JSONObject result = new JSONObject(answer);
                    JSONObject data = result.optJSONObject("data");
                    // A missing code reads as -1, so only an explicit 200 together with a data
                    // object is accepted.
                    if (result.optInt("code", -1) != 200 || data == null) {
                        Logger.w(TAG, "设备登记失败：" + answer);
                        return;
                    }
                    // sdkUid goes last: callers wait for it, so once it is set the other two
                    // are already in place.
                    String provinceId = text(data, "provinceId");
                    // An empty field never overwrites a stored value. Each value is saved before
                    // its field changes.
                    if (!TextUtils.isEmpty(provinceId)) {
                        share.setProvinceId(provinceId);
                        mProvinceId = provinceId;
                    }
                    String cname = text(data, "cname");
                    if (!TextUtils.isEmpty(cname)) {
                        share.setCname(cname);
                        mCname = cname;
                    }
                    String sdkUid = text(data, "sdkUid");
                    if (!TextUtils.isEmpty(sdkUid)) {
                        share.setSdkUid(sdkUid);
                        mSdkUid = sdkUid;
                    }
                } catch (JSONException e) {
                    Logger.w(TAG, "设备登记返回异常：" + e.getMessage());
                }
            }
        });
    }

    // A member as text; "" when absent or JSON null (optString would give "null").
    private static String text(JSONObject data, String key) {
        return data.isNull(key) ? "" : data.optString(key, "");
    }

    /** "" until the event server has registered this device. */
    public String getSdkUid() {
        return mSdkUid;
    }

    /** "" until known. */
    public String getProvinceId() {
        return mProvinceId;
    }

    /** "" until known. */
    public String getCname() {
        return mCname;
    }

    public HttpManager getHttpManager() {
        return mHttpManager;
    }

    public HttpCar getHttpCar() {
        return HttpCar.getInstance(mContext);
    }

    public EventManager getEventManager() {
        return mEventManager;
    }

    public EventCar getEventCar() {
        return EventCar.getInstance(mContext);
    }
}
