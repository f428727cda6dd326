/*
 * Converts JSON object text into plain Java collections for logging. jsonToObjMap parses the text
 * as a JSONObject and passes it to toMap, which copies each key into a LinkedHashMap. toValue
 * recursively turns nested objects into maps, arrays into lists through toList, and
 * JSONObject.NULL into Java null. Null input or a parse error surfaces as
 * IllegalArgumentException, and the parse error's message carries the original text.
 */
package com.example.netkreport.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 文本转 Map，仅用于打印日志。
 */
public class JsonPraise {

    /**
     * 对象转 Map（保持键的顺序），嵌套对象转 Map，数组转 List，JSON null 转 null。
     *
     * @throws IllegalArgumentException 文本不是 JSON 对象时
     */
    public static Map<String, Object> jsonToObjMap(String json) {
        if (json == null) {
            throw new IllegalArgumentException("json is null");
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON object: " + json, e);
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // JSONObject.NULL is a sentinel object rather than Java null, so it is compared by
        // identity. Other leaves, such as strings, numbers and booleans, pass through as org.json
        // returned them.
        return value == JSONObject.NULL ? null : value;
    }
}
