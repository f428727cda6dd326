// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The quiz: /play/answer/config, listRanking, questions, answer, rewards, strength, and /play/rule.
 * A round is a day; strength comes back one point per STRENGTH_TIME seconds up to the limit.
 */
public final class GameEndpoints {

    public static final int STRENGTH_LIMIT = 5;
    static final int STRENGTH_EXERTION = 1;
    /** Seconds for one point of strength to come back. */
    static final int STRENGTH_TIME = 30;
    /** Strength one watched reward video gives (up to the limit). */
    static final int STRENGTH_WIN = 2;
    /** Reward of ranks 1, 2, ... in hundredths of a yuan; the prize pool is their sum. */
    static final int[] RANK_REWARDS = {8888, 3888, 1888, 588, 588, 588, 588, 588, 588, 588};
    /** Title, the right answer, then the wrong ones. */
    static final String[][] QUESTIONS = {
            {"一年有几个季节？", "四个", "三个", "五个"},
            {"太阳从哪边升起？", "东边", "西边", "北边"},
            {"一周有几天？", "七天", "五天", "十天"},
            {"水在几摄氏度结冰？", "0度", "10度", "100度"},
            {"熊猫最爱吃什么？", "竹子", "鱼", "苹果"},
            {"中国的首都是哪里？", "北京", "上海", "广州"},
            {"一天有多少小时？", "24小时", "12小时", "36小时"},
            {"彩虹有几种颜色？", "七种", "五种", "九种"},
            {"1加1等于几？", "2", "3", "11"},
            {"蜜蜂酿的是什么？", "蜂蜜", "牛奶", "果汁"},
    };

    private GameEndpoints() {
    }

    public static void register(StandInServer server) {
        server.route("/play/answer/config", GameEndpoints::config);
        server.route("/play/answer/listRanking", GameEndpoints::listRanking);
        server.route("/play/answer/questions", GameEndpoints::questions);
        server.route("/play/answer/answer", GameEndpoints::answer);
        server.route("/play/answer/rewards", GameEndpoints::rewards);
        server.route("/play/answer/strength", GameEndpoints::strength);
        server.route("/play/rule", GameEndpoints::rule);
    }

    static Object config(JsonObject request, ServerState state) throws Refusal {
        synchronized (state) {
            User user = UserEndpoints.requireUser(request, state);
            roll(user);
            long counted = (System.currentTimeMillis() - user.strengthAt) / 1000;
            JsonObject o = new JsonObject();
            o.addProperty("remailTime", user.strength < STRENGTH_LIMIT ? STRENGTH_TIME - (int) counted : 0);
            o.addProperty("downTime", Duration.between(LocalDateTime.now(),
                    LocalDate.now().plusDays(1).atStartOfDay()).getSeconds());
            o.addProperty("strength", user.strength);
            o.addProperty("strengthExertion", STRENGTH_EXERTION);
            o.addProperty("strengthLimit", STRENGTH_LIMIT);
            o.addProperty("strengthTime", STRENGTH_TIME);
            int total = 0;
            for (int money : RANK_REWARDS) {
                total += money;
            }
            o.addProperty("totalBonus", total);
            return o;
        }
    }

    /** type "1": the current round, "2": the last one; the best scores and the asker's own place (0: not on it). */
    static Object listRanking(JsonObject request, ServerState state) throws Refusal {
        String type = Params.requireString(request, "type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw Refusal.badRequest("参数格式错误: type");
        }
        boolean last = "2".equals(type);
        synchronized (state) {
            User me = UserEndpoints.requireUser(request, state);
            List<User> ranked = new ArrayList<>();
            for (User user : state.getUsers()) {
                roll(user);
                if (score(user, last) > 0) {
                    ranked.add(user);
                }
            }
            ranked.sort((a, b) -> score(b, last) - score(a, last));
            JsonArray list = new JsonArray();
            JsonObject own = entry(me, 0, last);
            for (int i = 0; i < ranked.size() && i < RANK_REWARDS.length; i++) {
                list.add(entry(ranked.get(i), i + 1, last));
                if (ranked.get(i) == me) {
                    own = entry(me, i + 1, last);
                }
            }
            JsonObject o = new JsonObject();
            o.add("answerRanking", list);
            o.add("ownRanking", own);
            return o;
        }
    }

    /** The question bank in a new order, each with its answers in a new order and which one is right. */
    static Object questions(JsonObject request, ServerState state) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < QUESTIONS.length; i++) {
            order.add(i);
        }
        Collections.shuffle(order);
        JsonArray list = new JsonArray();
        for (int i : order) {
            List<Integer> answerOrder = new ArrayList<>();
            for (int j = 1; j < QUESTIONS[i].length; j++) {
                answerOrder.add(j);
            }
            Collections.shuffle(answerOrder);
            JsonArray answers = new JsonArray();
            for (int j : answerOrder) {
                JsonObject answer = new JsonObject();
                answer.addProperty("content", QUESTIONS[i][j]);
                answer.addProperty("right", j == 1);
                answers.add(answer);
            }
            JsonObject question = new JsonObject();
            question.addProperty("id", String.valueOf(i + 1));
            question.addProperty("title", QUESTIONS[i][0]);
            question.add("answers", answers);
            list.add(question);
        }
        JsonObject o = new JsonObject();
        o.add("questions", list);
        return o;
    }

    /** A finished round: spends its strengthExertion and adds its integralNum to the round's score. */
    static Object answer(JsonObject request, ServerState state) throws Refusal {
        int score = Params.requireInt(request, "integralNum");
        int cost = Params.requireInt(request, "strengthExertion");
        synchronized (state) {
            User user = UserEndpoints.requireUser(request, state);
            roll(user);
            if (user.strength < cost) {
                throw new Refusal(403, "体力不足");
            }
            user.strength -= cost;
            user.quizScore += score;
            JsonObject o = new JsonObject();
            o.addProperty("integralNum", score);
            o.addProperty("strength", user.strength);
            o.addProperty("totalIntegralNum", user.quizScore);
            return o;
        }
    }

    /** The reward tiers: ranks of the same reward share one tier. */
    static Object rewards(JsonObject request, ServerState state) {
        JsonArray list = new JsonArray();
        for (int i = 0, j; i < RANK_REWARDS.length; i = j + 1) {
            j = i;
            while (j + 1 < RANK_REWARDS.length && RANK_REWARDS[j + 1] == RANK_REWARDS[i]) {
                j++;
            }
            JsonObject tier = new JsonObject();
            tier.addProperty("levelName", i == j ? "第" + (i + 1) + "名" : "第" + (i + 1) + "-" + (j + 1) + "名");
            tier.addProperty("money", RANK_REWARDS[i]);
            list.add(tier);
        }
        JsonObject o = new JsonObject();
        o.add("answerRewards", list);
        return o;
    }

    /** A watched reward video: STRENGTH_WIN more strength, up to the limit, and coupons in the piggy bank. */
    static Object strength(JsonObject request, ServerState state) throws Refusal {
        synchronized (state) {
            User user = UserEndpoints.requireUser(request, state);
            roll(user);
            int win = Math.min(STRENGTH_WIN, STRENGTH_LIMIT - user.strength);
            user.strength += win;
            roll(user);
            PiggyBankEndpoints.saveForVideo(user);
            JsonObject o = new JsonObject();
            o.addProperty("strength", user.strength);
            o.addProperty("winStrength", win);
            return o;
        }
    }

    /** type "1": the quiz rule, from the settings above. */
    static Object rule(JsonObject request, ServerState state) throws Refusal {
        if (!"1".equals(Params.requireString(request, "type"))) {
            throw Refusal.badRequest("参数格式错误: type");
        }
        return "<p>1. 每局消耗" + STRENGTH_EXERTION + "点体力，体力每" + STRENGTH_TIME + "秒恢复1点，最多"
                + STRENGTH_LIMIT + "点；看视频可领" + STRENGTH_WIN + "点。</p>"
                + "<p>2. 答对一题得1分，答错或超时本局结束。</p>"
                + "<p>3. 每天24点按当天积分排名发奖，前" + RANK_REWARDS.length + "名有奖。</p>";
    }

    /** Brings the user to the current round and counts the strength that came back since strengthAt. */
    private static void roll(User user) {
        String round = LocalDate.now().toString();
        if (!round.equals(user.quizRound)) {
            user.lastQuizScore = LocalDate.now().minusDays(1).toString().equals(user.quizRound) ? user.quizScore : 0;
            user.quizScore = 0;
            user.quizRound = round;
        }
        long now = System.currentTimeMillis();
        if (user.strength < STRENGTH_LIMIT) {
            long back = (now - user.strengthAt) / (STRENGTH_TIME * 1000L);
            user.strength = (int) Math.min(STRENGTH_LIMIT, user.strength + back);
            user.strengthAt += back * STRENGTH_TIME * 1000L;
        }
        if (user.strength >= STRENGTH_LIMIT) {
            user.strengthAt = now;
        }
    }

    private static int score(User user, boolean last) {
        return last ? user.lastQuizScore : user.quizScore;
    }

    private static JsonObject entry(User user, int rank, boolean last) {
        JsonObject o = new JsonObject();
        o.addProperty("icon", user.userIcon);
        o.addProperty("nickName", user.nickName);
        o.addProperty("integralNum", score(user, last));
        o.addProperty("rewardMoney", rank > 0 ? RANK_REWARDS[rank - 1] : 0);
        o.addProperty("rankingNum", rank);
        return o;
    }
}
