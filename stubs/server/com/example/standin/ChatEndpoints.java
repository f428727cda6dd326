// Part of the stand-in for the app's backend (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Chat: the city group (/play/hb/msgs, /play/hb/msg), system notices (/play/hb/sysMsgs) and the
 * family group's script, a plain file whose URL /play/hb/mFamiliyMsg names.
 */
public final class ChatEndpoints {

    /** The app saves the script as "familiyMsg" and finds it again by the URL's file name. */
    static final String FAMILY_SCRIPT_PATH = "/files/familiyMsg";
    static final int FAMILY_SCRIPT_SIZE = 93;

    // The family script is these lines over and over; "XXX" stands for the user.
    private static final String[][] FAMILY_LINES = {
            {"妈妈", "欢迎来到我们的家族群！"},
            {"爸爸", "XXX，最近工作顺利吗？"},
            {"XXX", "挺好的，大家放心！"},
            {"姐姐", "XXX，群里有红包记得抢哦"},
            {"XXX", "收到，谢谢姐姐"},
            {"爷爷", "一家人要常联系"},
    };

    private ChatEndpoints() {
    }

    public static void register(StandInServer server) {
        server.serveFile(FAMILY_SCRIPT_PATH, familyScript(), "application/json; charset=utf-8");
        server.route("/play/hb/msgs", ChatEndpoints::messages);
        server.route("/play/hb/msg", ChatEndpoints::send);
        server.route("/play/hb/sysMsgs", ChatEndpoints::systemMessages);
        server.route("/play/hb/mFamiliyMsg", (request, state) -> {
            UserEndpoints.requireUser(request, state);
            JsonObject o = new JsonObject();
            o.addProperty("url", server.getBaseUrl() + FAMILY_SCRIPT_PATH);
            return o;
        });
    }

    /** The city group's posts after lastMsgId (the latest ones without it), the user's own among them. */
    static Object messages(JsonObject request, ServerState state) throws Refusal {
        synchronized (state) {
            UserEndpoints.requireUser(request, state);
            ChatState.CityGroup group = group(request, state);
            group.catchUp(System.currentTimeMillis());
            JsonArray records = new JsonArray();
            for (JsonObject m : group.after(Params.optLong(request, "lastMsgId", -1))) {
                records.add(m);
            }
            JsonObject o = new JsonObject();
            o.addProperty("lastMsgId", group.lastId());
            o.add("records", records);
            return o;
        }
    }

    /** Posts the user's text (type 1) or emoji (type 2) to the city group. */
    static Object send(JsonObject request, ServerState state) throws Refusal {
        String msg = Params.requireString(request, "msg");
        int type = Params.requireInt(request, "type");
        if (type != 1 && type != 2) {
            throw Refusal.badRequest("消息类型错误");
        }
        synchronized (state) {
            User user = UserEndpoints.requireUser(request, state);
            ChatState.CityGroup group = group(request, state);
            group.catchUp(System.currentTimeMillis());
            JsonObject o = new JsonObject();
            o.addProperty("lastMsgId", group.post(user.openid, user.nickName, user.userIcon, msg, type));
            return o;
        }
    }

    static Object systemMessages(JsonObject request, ServerState state) throws Refusal {
        synchronized (state) {
            return new ArrayList<>(ChatState.of(state).notices(UserEndpoints.requireUser(request, state)));
        }
    }

    private static ChatState.CityGroup group(JsonObject request, ServerState state) {
        return ChatState.of(state).group(Params.optString(request, "provinceId", ""));
    }

    /**
     * Red packets at the odd multiples of seven: the bundled city history's packets have even ids,
     * and the claim names only the id.
     */
    static boolean isFamilyRedPacket(int id) {
        return id % 7 == 0 && id % 2 == 1;
    }

    /** 93 messages, ids "1".."93": the family lines in turn, red packets among them. */
    static byte[] familyScript() {
        JsonArray script = new JsonArray();
        for (int i = 1; i <= FAMILY_SCRIPT_SIZE; i++) {
            String[] line = FAMILY_LINES[(i - 1) % FAMILY_LINES.length];
            boolean red = isFamilyRedPacket(i);
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(i));
            m.addProperty("nickName", red ? FAMILY_LINES[i % 2][0] : line[0]);
            m.addProperty("userIcon", "");
            m.addProperty("content", red ? ChatState.RED_PACKET_TEXT : line[1]);
            m.addProperty("type", red ? 4 : 1);
            script.add(m);
        }
        return script.toString().getBytes(StandardCharsets.UTF_8);
    }
}
