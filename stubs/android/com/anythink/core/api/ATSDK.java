// Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: keeps the init/config values and holds the fill test switch.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static volatile boolean sFill = true;
    private static Context sContext;
    private static String sAppId;
    private static String sAppKey;
    private static String sChannel;
    private static String sSubChannel;
    private static boolean sNetworkLogDebug;
    private static boolean sIntegrationChecked;

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
        sContext = context == null ? null : context.getApplicationContext();
        if (sContext == null) {
            sContext = context;
        }
        sAppId = appId;
        sAppKey = appKey;
    }

    public static void setNetworkLogDebug(boolean debug) {
        sNetworkLogDebug = debug;
    }

    public static void integrationChecking(Context context) {
        sIntegrationChecked = true;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void setSubChannel(String subChannel) {
        sSubChannel = subChannel;
    }

    /**
     * Test switch: true (the default) makes every ad load fill; false makes every load fail with an AdError.
     */
    public static void setFillForTest(boolean fill) {
        sFill = fill;
    }

    public static boolean isFillForTest() {
        return sFill;
    }
}
