// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonObject;

/** One entry of the event library's configurator (served by /dic/strategy). */
public final class Strategy {

    public final String category;
    public final String subCategory;
    public final String type;
    public final String name;
    public final String value;

    public Strategy(String category, String subCategory, String type, String name, String value) {
        this.category = category;
        this.subCategory = subCategory;
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("category", category);
        o.addProperty("subCategory", subCategory);
        o.addProperty("type", type);
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }
}
