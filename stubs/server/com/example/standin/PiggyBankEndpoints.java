// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The piggy bank: /play/piggybank/config, /play/piggybank/win. Each reward video the server learns of
 * saves 红包券 in it; they can be claimed once a day, each worth one fen of the balance.
 */
public final class PiggyBankEndpoints {

    /** 红包券 saved for each reward video watched. */
    static final int SAVED_PER_VIDEO = 20;

    private PiggyBankEndpoints() {
    }

    public static void register(StandInServer server) {
        server.route("/play/piggybank/config", PiggyBankEndpoints::config);
        server.route("/play/piggybank/win", PiggyBankEndpoints::win);
    }

    /** Saves the coupons of one watched reward video; call it holding the state's lock. */
    static void saveForVideo(User user) {
        user.piggySaved += SAVED_PER_VIDEO;
    }

    /** Claimed today or not; today's coins (claimed, else claimable) and yesterday's claim. */
    static Object config(JsonObject request, ServerState state) throws Refusal {
        String today = LocalDate.now().toString();
        JsonObject data = new JsonObject();
        synchronized (state) {
            User user = UserEndpoints.requireUser(request, state);
            Integer claimed = user.piggyClaims.get(today);
            data.addProperty("hasReceived", claimed != null ? 1 : 0);
            data.addProperty("todayCoin", claimed != null ? claimed : user.piggySaved);
            data.addProperty("yesCoin", user.piggyClaims.getOrDefault(LocalDate.now().minusDays(1).toString(), 0));
        }
        return data;
    }

    /** Moves the saved coins to the balance; a second claim the same day is refused. */
    static Object win(JsonObject request, ServerState state) throws Refusal {
        String today = LocalDate.now().toString();
        JsonObject data = new JsonObject();
        synchronized (state) {
            User user = UserEndpoints.requireUser(request, state);
            if (user.piggyClaims.containsKey(today)) {
                throw new Refusal(403, "今日已领取");
            }
            user.piggyClaims.put(today, user.piggySaved);
            user.coin += user.piggySaved;
            user.money += user.piggySaved;
            user.piggySaved = 0;
            data.addProperty("coin", user.coin);
            data.addProperty("money", user.money);
        }
        return data;
    }
}
