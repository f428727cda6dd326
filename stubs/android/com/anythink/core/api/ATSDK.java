// Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: takes the init/config calls, answers ad loads and holds the fill test switch.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ATSDK {
    private static final long LOAD_DELAY_MS = 100;
    private static volatile boolean sFill = true;

    private ATSDK() {
    }

    /**
     * Empty in this stub; the real ATSDK.init starts the SDK with this app id and key.
     */
    public static void init(Context context, String appId, String appKey) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void setChannel(String channel) {
    }

    public static void setSubChannel(String subChannel) {
    }

    /**
     * Test switch: true (the default) makes every ad load fill; false makes every load fail with an AdError.
     */
    public static void setFillForTest(boolean fill) {
        sFill = fill;
    }

    /** What a load is told, shortly after it asks, on the main looper. */
    public interface LoadAnswer {
        /** error is null when the ad filled. */
        void onAnswer(AdError error);
    }

    /** Answers an ad load: filled, or a no-fill error while the test switch is off. */
    public static void answerLoad(final LoadAnswer answer) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                answer.onAnswer(sFill ? null : new AdError("4001", "No fill (ATSDK.setFillForTest(false))"));
            }
        }, LOAD_DELAY_MS);
    }
}
