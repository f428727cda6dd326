/*
 * Keeps one process-wide strategy configuration and answers filtered lists of strategies from it.
 * init prefers the JSON string saved through ShareUtil; when none is saved, or the parsed copy
 * reports isCachedOut, it hands a fetch from the Api host's "/dic/strategy" path to TaskManager as
 * a Worker. The fetch unwraps the response's "data" field, parses it, stamps the update time and
 * saves it back. Queries filter in up to three layers, first category (http or event), then
 * subCategory (action or param), then type (instant or delay), each built on the layer above and
 * passing its null through.
 */
package com.xyz.event.manager;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.event.api.Api;
import com.xyz.event.bean.event.EventInfo;
import com.xyz.event.bean.strategy.Configurator;
import com.xyz.event.bean.strategy.Strategy;
import com.xyz.event.car.EventCar;
import com.xyz.event.car.HttpCar;
import com.xyz.event.common.TaskManager;
import com.xyz.event.common.Worker;
import com.xyz.event.encrypt.HttpConnectManager;
import com.xyz.event.utils.HttpUtil;
import com.xyz.event.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfiguratorManager {

    /**
     * Double-checked lazy singleton; volatile makes a thread that sees a non-null reference also
     * see a fully constructed instance.
     */
    private static volatile ConfiguratorManager sInstance = null;
    /**
     * Null before init, when saved or fetched JSON fails to parse, or after a fetch whose parse
     * fails. Written both by init on the caller's thread and by the Worker started in
     * initFromInternet.
     */
    private Configurator mConfigurator;

    public static ConfiguratorManager getInstance() {
        if (sInstance == null) {
            synchronized (ConfiguratorManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfiguratorManager();
                }
            }
        }
        return sInstance;
    }

    private ConfiguratorManager() {
    }

    /**
     * Can return null for the reasons given on the field.
     */
    public Configurator getConfigurator() {
        return mConfigurator;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as nothing saved, which starts a fetch; any other
     * string is parsed locally first.
     */
    public void init(final Context context) {
        String configurator = ShareUtil.getInstance(context.getApplicationContext()).getConfigurator();
        if (TextUtils.isEmpty(configurator)) {
            initFromInternet(context);
        } else {
            initFromLocal(context, configurator);
        }
    }

    private void initFromInternet(final Context context) {
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                // When checkHttpAction refuses "http_event_strategy", an
                // "event_schedule_upload_exp" event is sent instead and mConfigurator keeps its
                // current value.
                boolean available = HttpCar.getInstance(context).checkHttpAction("http_event_strategy");
                if (!available) {
                    EventCar.getInstance(context).send(EventInfo.genEvent("event_schedule_upload_exp"));
                    return;
                }

                HttpConnectManager manager = new HttpConnectManager();
                // filterData turns an empty body, invalid JSON or a body without a "data" key into
                // null.
                String data = filterData(manager.getResponseBody(HttpUtil.doPost(context.getApplicationContext(),
                        Api.getHost() + "/dic/strategy", manager)));
                // Assigned even when parsing gives null, so a failed fetch replaces any copy
                // loaded earlier from storage.
                mConfigurator = Configurator.fromJson(data);
                if (mConfigurator != null) {
                    // Stamped before toJson so the saved copy carries the fetch time.
                    mConfigurator.setUpdateTime(System.currentTimeMillis());
                    ShareUtil.getInstance(context).setConfigurator(Configurator.toJson(mConfigurator));
                }
            }
        });
    }

    private void initFromLocal(final Context context, final String configurator) {
        // If the saved JSON does not parse, mConfigurator stays null and no fetch is started.
        this.mConfigurator = Configurator.fromJson(configurator);
        if (this.mConfigurator == null) {
            return;
        }

        // The stale copy stays in mConfigurator while the fetch runs, but every query returns null
        // for it because each checks isCachedOut.
        if (mConfigurator.isCachedOut()) {
            initFromInternet(context);
        }
    }

    /**
     * Example: for {"code":0,"data":"abc"} the result is "abc"; optString also returns non-string
     * data, such as a nested object, as its text.
     */
    private String filterData(String answer) {
        if (TextUtils.isEmpty(answer)) {
            return null;
        }

        try {
            JSONObject result = new JSONObject(answer);
            if (result.has("data")) {
                return result.optString("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null means there is no usable configuration, while an empty list means a usable
     * configuration with no http entries. Null entries and entries with a blank category are
     * skipped, and the category match ignores case.
     */
    public List<Strategy> getHttpStrategies() {
        if (mConfigurator == null) {
            return null;
        }

        if (mConfigurator.isCachedOut()) {
            return null;
        }

        if (mConfigurator.getStrategies() == null) {
            return null;
        }

        List<Strategy> strategies = new ArrayList<>();
        for (Strategy strategy : mConfigurator.getStrategies()) {
            if (strategy == null) {
                continue;
            }

            String category = strategy.getCategory();
            if (TextUtils.isEmpty(category)) {
                continue;
            }

            if ("http".equalsIgnoreCase(category)) {
                strategies.add(strategy);
            }
        }
        return strategies;
    }

    /**
     * Narrows getHttpStrategies to subCategory "action". Example: an entry with category "HTTP"
     * and subCategory "Action" lands here and not in getHttpParamStrategies.
     */
    public List<Strategy> getHttpActionStrategies() {
        List<Strategy> http = getHttpStrategies();
        if (http == null) {
            return null;
        }

        List<Strategy> target = new ArrayList<>();
        for (Strategy strategy : http) {
            if (strategy == null) {
                continue;
            }

            String subCategory = strategy.getSubCategory();
            if (TextUtils.isEmpty(subCategory)) {
                continue;
            }

            if ("action".equalsIgnoreCase(subCategory)) {
                target.add(strategy);
            }
        }
        return target;
    }

    /**
     * Same narrowing as getHttpActionStrategies, keeping subCategory "param" instead; a null from
     * getHttpStrategies passes through.
     */
    public List<Strategy> getHttpParamStrategies() {
        List<Strategy> http = getHttpStrategies();
        if (http == null) {
            return null;
        }

        List<Strategy> target = new ArrayList<>();
        for (Strategy strategy : http) {
            if (strategy == null) {
                continue;
            }

            String subCategory = strategy.getSubCategory();
            if (TextUtils.isEmpty(subCategory)) {
                continue;
            }

            if ("param".equalsIgnoreCase(subCategory)) {
                target.add(strategy);
            }
        }
        return target;
    }

    /**
     * Same checks and null rules as getHttpStrategies, keeping category "event" instead of "http".
     */
    public List<Strategy> getEventStrategies() {
        if (mConfigurator == null) {
            return null;
        }

        if (mConfigurator.isCachedOut()) {
            return null;
        }

        if (mConfigurator.getStrategies() == null) {
            return null;
        }

        List<Strategy> strategies = new ArrayList<>();
        for (Strategy strategy : mConfigurator.getStrategies()) {
            if (strategy == null) {
                continue;
            }

            String category = strategy.getCategory();
            if (TextUtils.isEmpty(category)) {
                continue;
            }

            if ("event".equalsIgnoreCase(category)) {
                strategies.add(strategy);
            }
        }
        return strategies;
    }

    /**
     * Keeps event entries whose subCategory is "action", ignoring case; blank subCategories are
     * dropped.
     */
    public List<Strategy> getEventActionStrategies() {
        List<Strategy> event = getEventStrategies();
        if (event == null) {
            return null;
        }

        List<Strategy> target = new ArrayList<>();
        for (Strategy strategy : event) {
            if (strategy == null) {
                continue;
            }

            String subCategory = strategy.getSubCategory();
            if (TextUtils.isEmpty(subCategory)) {
                continue;
            }

            if ("action".equalsIgnoreCase(subCategory)) {
                target.add(strategy);
            }
        }
        return target;
    }

    /**
     * Keeps event entries whose subCategory is "param", ignoring case.
     */
    public List<Strategy> getEventParamStrategies() {
        List<Strategy> event = getEventStrategies();
        if (event == null) {
            return null;
        }

        List<Strategy> target = new ArrayList<>();
        for (Strategy strategy : event) {
            if (strategy == null) {
                continue;
            }

            String subCategory = strategy.getSubCategory();
            if (TextUtils.isEmpty(subCategory)) {
                continue;
            }

            if ("param".equalsIgnoreCase(subCategory)) {
                target.add(strategy);
            }
        }
        return target;
    }

    /**
     * Third layer, event then action then type "instant". Example: an entry with category "event",
     * subCategory "action" and type "delay" goes to getEventActionDelayStrategies, and one with a
     * blank type reaches neither list.
     */
    public List<Strategy> getEventActionInstantStrategies() {
        List<Strategy> action = getEventActionStrategies();
        if (action == null) {
            return null;
        }

        List<Strategy> target = new ArrayList<>();
        for (Strategy strategy : action) {
            if (strategy == null) {
                continue;
            }

            String type = strategy.getType();
            if (TextUtils.isEmpty(type)) {
                continue;
            }

            if ("instant".equalsIgnoreCase(type)) {
                target.add(strategy);
            }
        }
        return target;
    }

    /**
     * Event, then param, then type "instant"; any null from an earlier layer is returned
     * unchanged.
     */
    public List<Strategy> getEventParamInstantStrategies() {
        List<Strategy> param = getEventParamStrategies();
        if (param == null) {
            return null;
        }

        List<Strategy> target = new ArrayList<>();
        for (Strategy strategy : param) {
            if (strategy == null) {
                continue;
            }

            String type = strategy.getType();
            if (TextUtils.isEmpty(type)) {
                continue;
            }

            if ("instant".equalsIgnoreCase(type)) {
                target.add(strategy);
            }
        }
        return target;
    }

    /**
     * Event, then action, then type "delay", matched ignoring case.
     */
    public List<Strategy> getEventActionDelayStrategies() {
        List<Strategy> action = getEventActionStrategies();
        if (action == null) {
            return null;
        }

        List<Strategy> target = new ArrayList<>();
        for (Strategy strategy : action) {
            if (strategy == null) {
                continue;
            }

            String type = strategy.getType();
            if (TextUtils.isEmpty(type)) {
                continue;
            }

            if ("delay".equalsIgnoreCase(type)) {
                target.add(strategy);
            }
        }
        return target;
    }

    /**
     * Event, then param, then type "delay"; entries with a blank type are skipped.
     */
    public List<Strategy> getEventParamDelayStrategies() {
        List<Strategy> param = getEventParamStrategies();
        if (param == null) {
            return null;
        }

        List<Strategy> target = new ArrayList<>();
        for (Strategy strategy : param) {
            if (strategy == null) {
                continue;
            }

            String type = strategy.getType();
            if (TextUtils.isEmpty(type)) {
                continue;
            }

            if ("delay".equalsIgnoreCase(type)) {
                target.add(strategy);
            }
        }
        return target;
    }
}
