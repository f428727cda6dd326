// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The update check, /play/update/config, and the update package it offers (a plain GET). Nothing is
 * offered until offer() is called; a server registering it starts with no offer.
 */
public final class UpdateEndpoints {

    /** Where the offered package is served. */
    public static final String PACKAGE_PATH = "/download/basemode.apk";

    private static int offeredVersionCode;
    private static String title = "";
    private static String content = "";

    private UpdateEndpoints() {
    }

    public static void register(StandInServer server) {
        synchronized (UpdateEndpoints.class) {
            offeredVersionCode = 0;
        }
        server.route("/play/update/config", (request, state) -> config(request, server.getBaseUrl()));
    }

    /** Offers versionCode to older apps and serves its package (64 KB made from the version). */
    public static synchronized void offer(StandInServer server, int versionCode, String offerTitle, String offerContent) {
        offeredVersionCode = versionCode;
        title = offerTitle;
        content = offerContent;
        byte[] line = ("basemode update " + versionCode + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = line[i % line.length];
        }
        server.serveFile(PACKAGE_PATH, apk, "application/vnd.android.package-archive");
    }

    /** upgrade 1 with the offer when the app's versionCode is older than the offered one. */
    static synchronized Object config(JsonObject request, String baseUrl) throws Refusal {
        boolean upgrade = Params.requireInt(request, "versionCode") < offeredVersionCode;
        JsonObject data = new JsonObject();
        data.addProperty("upgrade", upgrade ? 1 : 0);
        data.addProperty("forcedUpgrade", 0);
        data.addProperty("title", upgrade ? title : "");
        data.addProperty("content", upgrade ? content : "");
        data.addProperty("downUrl", upgrade ? baseUrl + PACKAGE_PATH : "");
        return data;
    }
}
