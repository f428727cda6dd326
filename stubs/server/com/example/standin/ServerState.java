// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All in-memory state of the stand-in server. Every method locks on this object;
 * endpoints and tests that change several things at once (or a User's fields) do it
 * inside synchronized (state) { ... }.
 */
public class ServerState {

    public static final String DEFAULT_PROVINCE_ID = "440000";
    public static final String DEFAULT_CNAME = "深圳市";

    private final SecureRandom random = new SecureRandom();

    // Region answered by /dic/device
    private String provinceId = DEFAULT_PROVINCE_ID;
    private String cname = DEFAULT_CNAME;

    // deviceId -> sdkUid
    private final Map<String, String> devices = new LinkedHashMap<>();

    private final List<Strategy> strategies = new ArrayList<>();
    private final List<EventBatch> eventBatches = new ArrayList<>();

    // openid -> user, sign-in code -> openid
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codeToOpenid = new HashMap<>();
    private int userCounter;

    // path -> number of requests, path -> last decrypted request
    private final Map<String, Integer> requestCounts = new LinkedHashMap<>();
    private final Map<String, JsonObject> lastRequests = new HashMap<>();

    // ---- region ----

    public synchronized String getProvinceId() {
        return provinceId;
    }

    public synchronized String getCname() {
        return cname;
    }

    // ---- devices ----

    /** The sdkUid of the device, made on its first registration. */
    public synchronized String registerDevice(String deviceId) {
        String sdkUid = devices.get(deviceId);
        if (sdkUid == null) {
            do {
                sdkUid = "sdk" + randomHex(8);
            } while (devices.containsValue(sdkUid));
            devices.put(deviceId, sdkUid);
        }
        return sdkUid;
    }

    /** The sdkUid given to a device, or null when it never registered. */
    public synchronized String getSdkUid(String deviceId) {
        return devices.get(deviceId);
    }

    // ---- strategies ----

    public synchronized void addStrategy(String category, String subCategory, String type, String name,
                                         String value) {
        strategies.add(new Strategy(category, subCategory, type, name, value));
    }

    public synchronized void clearStrategies() {
        strategies.clear();
    }

    public synchronized List<Strategy> getStrategies() {
        return new ArrayList<>(strategies);
    }

    // ---- events ----

    public synchronized void addEventBatch(EventBatch batch) {
        eventBatches.add(batch);
    }

    /** Every /event/report batch, in arrival order (a copy). */
    public synchronized List<EventBatch> getEventBatches() {
        return new ArrayList<>(eventBatches);
    }

    /** The names of every reported event, in arrival order. */
    public synchronized List<String> getEventNames() {
        List<String> out = new ArrayList<>();
        for (EventBatch b : eventBatches) {
            out.addAll(b.names());
        }
        return out;
    }

    /** How many events of this name arrived. */
    public synchronized int countEvents(String name) {
        int n = 0;
        for (EventBatch b : eventBatches) {
            for (ReportedEvent e : b.events) {
                if (e.name.equals(name)) {
                    n++;
                }
            }
        }
        return n;
    }

    // ---- users ----

    /** The user of a sign-in code: the same one for a known code, a new one for a new code. */
    public synchronized User loginWithCode(String code) {
        String openid = codeToOpenid.get(code);
        User user = openid == null ? null : users.get(openid);
        if (user == null) {
            user = new User(newOpenid(), "用户" + (10000 + ++userCounter), code);
            addUser(user);
        }
        return user;
    }

    /** Adds (or replaces) a user, e.g. set up by a test. */
    public synchronized void addUser(User user) {
        users.put(user.openid, user);
        if (user.code != null) {
            codeToOpenid.put(user.code, user.openid);
        }
    }

    /** The user with this openid, or null. */
    public synchronized User findUser(String openid) {
        return openid == null ? null : users.get(openid);
    }

    /** All users in creation order (a copy of the list; the users themselves are live). */
    public synchronized List<User> getUsers() {
        return new ArrayList<>(users.values());
    }

    /** A new unused openid (a UUID without dashes). */
    public synchronized String newOpenid() {
        String id;
        do {
            id = UUID.randomUUID().toString().replace("-", "");
        } while (users.containsKey(id));
        return id;
    }

    // ---- requests ----

    /** Counts one request that arrived on a path (called by the server for every request). */
    public synchronized void countRequest(String path) {
        Integer n = requestCounts.get(path);
        requestCounts.put(path, n == null ? 1 : n + 1);
    }

    /** How many requests arrived on a path. */
    public synchronized int getRequestCount(String path) {
        Integer n = requestCounts.get(path);
        return n == null ? 0 : n;
    }

    /** Keeps the decrypted request last sent to a path (called by the server). */
    public synchronized void setLastRequest(String path, JsonObject request) {
        lastRequests.put(path, request.deepCopy());
    }

    /** A copy of the decrypted request last sent to a path, or null. */
    public synchronized JsonObject getLastRequest(String path) {
        JsonObject o = lastRequests.get(path);
        return o == null ? null : o.deepCopy();
    }

    public synchronized void clearRequests() {
        requestCounts.clear();
        lastRequests.clear();
    }

    // ---- all ----

    /** Back to the start: default region, no devices, strategies, events, users or counts. */
    public synchronized void reset() {
        provinceId = DEFAULT_PROVINCE_ID;
        cname = DEFAULT_CNAME;
        devices.clear();
        strategies.clear();
        eventBatches.clear();
        users.clear();
        codeToOpenid.clear();
        userCounter = 0;
        clearRequests();
    }

    /** Random lowercase hex of n bytes. */
    public synchronized String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
