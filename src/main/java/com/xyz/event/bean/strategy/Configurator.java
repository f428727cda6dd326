package com.xyz.event.bean.strategy;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

/**
 * 策略配置：策略列表与获取时间，超过 24 小时视为过期。
 */
public class Configurator {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long CACHE_TIME = 24L * 60 * 60 * 1000;

    private List<Strategy> strategies;
    private long updateTime;

    public List<Strategy> getStrategies() {
        return strategies;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * True when updateTime is more than 24 hours ago.
     */
    public boolean isCachedOut() {
        // An updateTime never set stays 0, so such a configurator is always cached out.
        return System.currentTimeMillis() - updateTime > CACHE_TIME;
    }

    /**
     * Null for empty text or anything that is not a JSON object of this shape.
     */
    public static Configurator fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Gson signals malformed text with unchecked exceptions, and those are caught here.
            return new Gson().fromJson(json, Configurator.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Null for a null configurator.
     */
    public static String toJson(Configurator configurator) {
        return configurator == null ? null : new Gson().toJson(configurator);
    }
}
