// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Reads request fields; the require* methods refuse with 400 when a field is missing or malformed. */
public final class Params {

    private Params() {
    }

    /** A non-empty string (numbers are taken as their text); else 400. */
    public static String requireString(JsonObject request, String name) throws Refusal {
        String value = optString(request, name, null);
        if (value == null || value.trim().isEmpty()) {
            throw Refusal.badRequest("缺少参数: " + name);
        }
        return value;
    }

    /** The field as text, or def when it is missing, null or not a plain value. */
    public static String optString(JsonObject request, String name, String def) {
        JsonElement e = request == null ? null : request.get(name);
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        return e.getAsString();
    }

    /** An int field (a number or numeric text); else 400. */
    public static int requireInt(JsonObject request, String name) throws Refusal {
        String value = requireString(request, name);
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            throw Refusal.badRequest("参数格式错误: " + name);
        }
    }

    /** An int field, or def when missing or not a number. */
    public static int optInt(JsonObject request, String name, int def) {
        String value = optString(request, name, null);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /** A long field, or def when missing or not a number. */
    public static long optLong(JsonObject request, String name, long def) {
        String value = optString(request, name, null);
        if (value == null) {
            return def;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /** An array field (also an array sent as JSON text), or null when missing or not an array. */
    public static JsonArray optArray(JsonObject request, String name) {
        JsonElement e = request == null ? null : request.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            try {
                JsonElement parsed = JsonParser.parseString(e.getAsString());
                return parsed.isJsonArray() ? parsed.getAsJsonArray() : null;
            } catch (RuntimeException ex) {
                return null;
            }
        }
        return null;
    }
}
