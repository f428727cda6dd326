// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The event server: /dic/device, /dic/strategy, /event/report. */
public final class EventEndpoints {

    private EventEndpoints() {
    }

    public static void register(StandInServer server) {
        server.route("/dic/device", EventEndpoints::device);
        server.route("/dic/strategy", EventEndpoints::strategy);
        server.route("/event/report", EventEndpoints::report);
    }

    /** Registers a device: same sdkUid for a known deviceId, a new one otherwise. */
    static Object device(JsonObject request, ServerState state) throws Refusal {
        String deviceId = Params.requireString(request, "deviceId");
        JsonObject data = new JsonObject();
        synchronized (state) {
            data.addProperty("sdkUid", state.registerDevice(deviceId));
            data.addProperty("provinceId", state.getProvinceId());
            data.addProperty("cname", state.getCname());
        }
        return data;
    }

    /** The configurator: the state's strategies, stamped now. */
    static Object strategy(JsonObject request, ServerState state) {
        JsonArray list = new JsonArray();
        for (Strategy s : state.getStrategies()) {
            list.add(s.toJson());
        }
        JsonObject data = new JsonObject();
        data.addProperty("updateTime", System.currentTimeMillis());
        data.add("strategies", list);
        return data;
    }

    /** Stores one batch of events; refuses an empty one. */
    static Object report(JsonObject request, ServerState state) throws Refusal {
        JsonArray events = Params.optArray(request, "events");
        if (events == null || events.size() == 0) {
            throw Refusal.badRequest("events为空");
        }
        String sdkUid = Params.optString(request, "sdkUid", "");
        String provinceId = Params.optString(request, "provinceId", "");
        List<ReportedEvent> batch = new ArrayList<>();
        for (JsonElement e : events) {
            if (e == null || !e.isJsonObject()) {
                throw Refusal.badRequest("事件格式错误");
            }
            JsonObject o = e.getAsJsonObject();
            String name = Params.optString(o, "name", null);
            if (name == null || name.isEmpty()) {
                throw Refusal.badRequest("事件缺少name");
            }
            batch.add(new ReportedEvent(sdkUid, name, text(o.get("content")), text(o.get("time"))));
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, JsonElement> member : request.entrySet()) {
            if (!member.getKey().equals("sdkUid") && !member.getKey().equals("provinceId")
                    && !member.getKey().equals("events")) {
                params.put(member.getKey(), text(member.getValue()));
            }
        }
        state.addEventBatch(new EventBatch(sdkUid, provinceId, batch, params));
        JsonObject data = new JsonObject();
        data.addProperty("received", batch.size());
        return data;
    }

    // A value as text: plain values as themselves, objects and arrays as JSON, absent as null
    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
