/*
 * Plain data holder for one strategy entry, filled by Gson when the configuration JSON is read. It
 * has getters only, so its fields are set through deserialisation.
 */
package com.xyz.event.bean.strategy;

/**
 * 一条策略：category（http / event）、subCategory（action / param）、type（instant / delay）、
 * name 与 value。
 */
public class Strategy {

    private String category;
    private String subCategory;
    private String type;
    private String name;
    private String value;

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
