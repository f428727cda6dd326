// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A signed-in user. Change fields only while holding the ServerState's lock
 * (synchronized (state) { ... }). Later stages may add fields; toJson() stays the user JSON.
 */
public class User {

    public String openid;
    public String nickName;
    public String userIcon = "";
    /** Balance in hundredths of a yuan. */
    public int money;
    public int coin;
    public int sentiment;
    /** The WeChat sign-in code the user was made from. */
    public String code;
    public String codeURL = "";
    /** Withdrawals, newest first, as /play/withdrawal/withdrawalhis answers them (with the option id). */
    public final List<JsonObject> withdrawals = new ArrayList<>();
    /** Quiz strength, and the time (ms) from which its refill is counted. */
    public int strength = GameEndpoints.STRENGTH_LIMIT;
    public long strengthAt = System.currentTimeMillis();
    /** Quiz score of the round quizRound (a day, yyyy-MM-dd), and of the round before it. */
    public String quizRound = "";
    public int quizScore;
    public int lastQuizScore;
    /** Piggy bank: 红包券 saved for the next claim (a new user's bank starts with some). */
    public int piggySaved = 100;
    /** Piggy bank: 红包券 claimed per day (yyyy-MM-dd). */
    public final Map<String, Integer> piggyClaims = new HashMap<>();

    public User(String openid, String nickName, String code) {
        this.openid = openid;
        this.nickName = nickName;
        this.code = code;
    }

    /** The user JSON the endpoints answer with. */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("openid", openid);
        o.addProperty("nickName", nickName);
        o.addProperty("userIcon", userIcon);
        o.addProperty("money", money);
        o.addProperty("coin", coin);
        o.addProperty("sentiment", sentiment);
        o.addProperty("code", code);
        o.addProperty("codeURL", codeURL);
        return o;
    }
}
