package com.xyz.event.api;

/**
 * 事件服务地址，由 EventInit.init 设置。
 */
public class Api {

    private static volatile String sHost = "";

    /**
     * Stores the host without a trailing slash, so callers can append "/path".
     */
    public static void setHost(String host) {
        String value = host == null ? "" : host.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        sHost = value;
    }

    /**
     * Never null; empty until EventInit.init has run.
     */
    public static String getHost() {
        return sHost;
    }
}
