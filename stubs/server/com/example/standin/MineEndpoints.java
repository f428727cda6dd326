// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** The mine tab: sentiment ranking (/play/stranking) and withdrawals (/play/withdrawal/...). */
public final class MineEndpoints {

    /** Withdrawal options: id and amount in hundredths. The first one each user may take only once. */
    static final int[][] OPTIONS = {{1, 30}, {2, 1000}, {3, 2000}, {4, 5000}, {5, 10000}};
    static final int ONCE_OPTION = 1;

    private MineEndpoints() {
    }

    public static void register(StandInServer server) {
        server.route("/play/stranking", MineEndpoints::ranking);
        server.route("/play/withdrawal/config", MineEndpoints::config);
        server.route("/play/withdrawal/withdrawal", MineEndpoints::withdraw);
        server.route("/play/withdrawal/withdrawalhis", MineEndpoints::history);
    }

    /** All users by sentiment (highest first), the asking user's entry and their place. */
    static Object ranking(JsonObject request, ServerState state) throws Refusal {
        synchronized (state) {
            User own = UserEndpoints.requireUser(request, state);
            List<User> users = state.getUsers();
            users.sort((a, b) -> Integer.compare(b.sentiment, a.sentiment));
            JsonArray rows = new JsonArray();
            for (int i = 0; i < users.size(); i++) {
                JsonObject row = rankEntry(users.get(i));
                row.addProperty("rankingNum", i + 1);
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("stRankings", rows);
            data.add("ownRanking", rankEntry(own));
            data.addProperty("message", "你的人气排名第" + (users.indexOf(own) + 1) + "名");
            return data;
        }
    }

    private static JsonObject rankEntry(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("icon", user.userIcon);
        o.addProperty("nickName", user.nickName);
        o.addProperty("sentiment", user.sentiment);
        return o;
    }

    /** The options, status 1 where the user may still take them. */
    static Object config(JsonObject request, ServerState state) throws Refusal {
        synchronized (state) {
            User user = UserEndpoints.requireUser(request, state);
            JsonArray options = new JsonArray();
            for (int[] option : OPTIONS) {
                JsonObject o = new JsonObject();
                o.addProperty("id", option[0]);
                o.addProperty("money", option[1]);
                o.addProperty("promptInfo", option[0] == ONCE_OPTION ? "新人专享" : "");
                o.addProperty("status", available(user, option[0]) ? 1 : 0);
                options.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("withDrawals", options);
            return data;
        }
    }

    /** Takes the option "id" off the balance and the coupons (one fen each) and records it; refused when unknown, taken or over the balance. */
    static Object withdraw(JsonObject request, ServerState state) throws Refusal {
        int id = Params.requireInt(request, "id");
        synchronized (state) {
            User user = UserEndpoints.requireUser(request, state);
            int money = -1;
            for (int[] option : OPTIONS) {
                if (option[0] == id) {
                    money = option[1];
                }
            }
            if (money < 0) {
                throw Refusal.badRequest("提现选项不存在");
            }
            if (!available(user, id)) {
                throw Refusal.badRequest("该金额仅可提现一次");
            }
            if (money > user.money) {
                throw Refusal.badRequest("余额不足，无法提现");
            }
            user.money -= money;
            user.coin -= money;
            JsonObject record = new JsonObject();
            record.addProperty("withdrawalNum", money);
            record.addProperty("ts", System.currentTimeMillis());
            record.addProperty("message", "审核中");
            record.addProperty("optionId", id);
            user.withdrawals.add(0, record);
            JsonObject data = new JsonObject();
            data.addProperty("money", user.money);
            data.addProperty("coin", user.coin);
            return data;
        }
    }

    static Object history(JsonObject request, ServerState state) throws Refusal {
        synchronized (state) {
            JsonArray list = new JsonArray();
            for (JsonObject record : UserEndpoints.requireUser(request, state).withdrawals) {
                list.add(record.deepCopy());
            }
            return list;
        }
    }

    private static boolean available(User user, int id) {
        if (id != ONCE_OPTION) {
            return true;
        }
        for (JsonObject record : user.withdrawals) {
            if (record.get("optionId").getAsInt() == id) {
                return false;
            }
        }
        return true;
    }
}
