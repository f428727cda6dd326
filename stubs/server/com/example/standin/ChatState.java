// Part of the stand-in for the app's backend (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Chat state kept beside a ServerState: one city group per provinceId, in which stand-in users post
 * over time, and each user's system notices. Use it while holding the ServerState's lock.
 */
public class ChatState {

    /** Ids 1..100 are the city history bundled with the app (assets/tc.json); posts follow. */
    public static final int BUNDLED_HISTORY = 100;
    /** A stand-in user posts this often; every fourth post is a red packet. */
    public static final long POST_INTERVAL_MS = 10000;
    static final String RED_PACKET_TEXT = "恭喜发财，大吉大利";

    private static final String[] POSTERS = {"阿强", "小美", "老王", "晴天", "大海"};
    private static final String[] LINES = {"大家好呀", "今天手气不错", "有人一起答题吗？", "刚提现到账了", "群里好热闹"};
    private static final Map<ServerState, ChatState> STATES = new WeakHashMap<>();

    private final RedPacketState packets;
    private final Map<String, CityGroup> groups = new HashMap<>();
    private final Map<String, List<JsonObject>> notices = new HashMap<>();

    /** The chat state of a server state, made on first use. */
    public static ChatState of(ServerState state) {
        synchronized (STATES) {
            ChatState chat = STATES.get(state);
            if (chat == null) {
                chat = new ChatState(RedPacketState.of(state));
                STATES.put(state, chat);
            }
            return chat;
        }
    }

    private ChatState(RedPacketState packets) {
        this.packets = packets;
    }

    /** True for the ids of the red packets in the bundled city history: every twelfth message. */
    static boolean isBundledRedPacket(int id) {
        return id % 12 == 0;
    }

    /** The city group of a province, its stand-in users starting to post now. */
    public CityGroup group(String provinceId) {
        CityGroup group = groups.get(provinceId);
        if (group == null) {
            group = new CityGroup(System.currentTimeMillis(), packets);
            groups.put(provinceId, group);
        }
        return group;
    }

    /** A user's system notices, oldest first; a welcome notice is the first. */
    public List<JsonObject> notices(User user) {
        if (!notices.containsKey(user.openid)) {
            notices.put(user.openid, new ArrayList<>());
            addNotice(user, "系统通知", "欢迎来到红包群，" + user.nickName + "！");
        }
        return notices.get(user.openid);
    }

    public void addNotice(User user, String title, String content) {
        JsonObject notice = new JsonObject();
        notice.addProperty("time", new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
        notice.addProperty("title", title);
        notice.addProperty("content", content);
        notices(user).add(notice);
    }

    /** The posts of one city group after its bundled history, oldest first; each red packet posted is handed out. */
    public static class CityGroup {
        private final long startMillis;
        private final RedPacketState packets;
        private final List<JsonObject> posts = new ArrayList<>();
        private int standInPosts;

        CityGroup(long startMillis, RedPacketState packets) {
            this.startMillis = startMillis;
            this.packets = packets;
        }

        /** Adds the stand-in posts due by now. */
        public void catchUp(long now) {
            while (standInPosts < (now - startMillis) / POST_INTERVAL_MS) {
                int n = standInPosts++;
                boolean red = n % 4 == 3;
                post("standin-" + n % POSTERS.length, POSTERS[n % POSTERS.length], "",
                        red ? RED_PACKET_TEXT : LINES[n % LINES.length], red ? 4 : 1);
            }
        }

        /** Appends a post and returns its id. */
        public String post(String openid, String nickName, String userIcon, String content, int type) {
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(BUNDLED_HISTORY + posts.size() + 1));
            m.addProperty("openid", openid);
            m.addProperty("nickName", nickName);
            m.addProperty("userIcon", userIcon);
            m.addProperty("content", content);
            m.addProperty("type", type);
            posts.add(m);
            if (type == 4) {
                packets.handOut(m.get("id").getAsString());
            }
            return m.get("id").getAsString();
        }

        /** Posts after the id; with no id the latest 20. */
        public List<JsonObject> after(long lastId) {
            int from = lastId < 0 ? Math.max(0, posts.size() - 20)
                    : (int) Math.min(posts.size(), Math.max(0, lastId - BUNDLED_HISTORY));
            return new ArrayList<>(posts.subList(from, posts.size()));
        }

        public String lastId() {
            return String.valueOf(BUNDLED_HISTORY + posts.size());
        }

        public List<JsonObject> getPosts() {
            return new ArrayList<>(posts);
        }
    }
}
