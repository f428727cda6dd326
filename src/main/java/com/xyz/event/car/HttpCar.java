/*
 * Supplies per-request data for HTTP calls from the loaded strategies. getHttpParam builds base
 * parameters for paths registered in HttpManager, and checkHttpAction tells whether an action may
 * run. Both read the strategy lists from ConfiguratorManager on every call, so a reloaded
 * configuration applies to the next call.
 */
package com.xyz.event.car;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.event.EventInit;
import com.xyz.event.bean.strategy.Strategy;
import com.xyz.event.manager.ConfiguratorManager;
import com.xyz.event.utils.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口侧的策略：每个已注册路径的基础请求参数，以及服务端是否限制某个接口。
 */
public class HttpCar {

    private static final String TAG = "HttpCar";
    private static volatile HttpCar sInstance;

    public static HttpCar getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HttpCar.class) {
                if (sInstance == null) {
                    sInstance = new HttpCar();
                }
            }
        }
        return sInstance;
    }

    private HttpCar() {
    }

    /**
     * Null for a path not registered through HttpManager.addHttp; otherwise a new object with
     * sdkUid, provinceId and the name/value of every http "param" strategy.
     */
    public JSONObject getHttpParam(String path) {
        if (!EventInit.getInstance().getHttpManager().isRegistered(path)) {
            Logger.w(TAG, "接口未注册：" + path);
            return null;
        }
        // A new object is built per call, so callers can add their own fields to it without
        // affecting later results.
        JSONObject params = new JSONObject();
        try {
            params.put("sdkUid", EventInit.getInstance().getSdkUid());
            params.put("provinceId", EventInit.getInstance().getProvinceId());
            List<Strategy> strategies = ConfiguratorManager.getInstance().getHttpParamStrategies();
            if (strategies != null) {
                for (Strategy strategy : strategies) {
                    if (strategy == null || TextUtils.isEmpty(strategy.getName())) {
                        continue;
                    }
                    // Strategies are put after sdkUid and provinceId, so a strategy with either
                    // name replaces that value. A later duplicate name overwrites an earlier one,
                    // and a null value is sent as "".
                    params.put(strategy.getName(), strategy.getValue() == null ? "" : strategy.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * False only when an http "action" strategy names this action; true with no strategies loaded.
     */
    public boolean checkHttpAction(String action) {
        List<Strategy> strategies = ConfiguratorManager.getInstance().getHttpActionStrategies();
        // A null action is also allowed; only an exact name match blocks an action.
        if (strategies == null || action == null) {
            return true;
        }
        for (Strategy strategy : strategies) {
            if (strategy != null && action.equals(strategy.getName())) {
                return false;
            }
        }
        return true;
    }
}
