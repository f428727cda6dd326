// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Red packets and the sentiment the ads earn: /play/hb/redpackage, /play/hb/sentimentClick. */
public final class RedPacketEndpoints {

    private RedPacketEndpoints() {
    }

    public static void register(StandInServer server) {
        server.route("/play/hb/redpackage", RedPacketEndpoints::redPackage);
        server.route("/play/hb/sentimentClick", RedPacketEndpoints::sentimentClick);
    }

    /**
     * Claims the packet of messageId: a coupon is worth one fen, so the share adds to coin and money;
     * the reward video watched for it fills the piggy bank.
     * Answers the claimers so far, the share, the balance and the share of claimers who got more.
     */
    static Object redPackage(JsonObject request, ServerState state) throws Refusal {
        String messageId = Params.requireString(request, "messageId");
        synchronized (state) {
            User user = UserEndpoints.requireUser(request, state);
            RedPacketState packets = RedPacketState.of(state);
            RedPacketState.Claim mine = packets.claim(messageId, user);
            user.coin += mine.coin;
            user.money += mine.coin;
            PiggyBankEndpoints.saveForVideo(user);

            List<RedPacketState.Claim> claims = packets.getClaims(messageId);
            JsonArray userList = new JsonArray();
            int more = 0;
            SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);
            for (RedPacketState.Claim c : claims) {
                JsonObject o = new JsonObject();
                o.addProperty("nickName", c.user.nickName);
                o.addProperty("userIcon", c.user.userIcon);
                o.addProperty("coin", String.valueOf(c.coin));
                o.addProperty("time", time.format(new Date(c.time)));
                userList.add(o);
                if (c.coin > mine.coin) {
                    more++;
                }
            }
            JsonObject data = new JsonObject();
            data.add("userList", userList);
            data.addProperty("mycoin", String.valueOf(mine.coin));
            data.addProperty("earnRate", more * 100 / claims.size() + "%");
            data.addProperty("remainCoin", user.coin);
            data.addProperty("remainPoints", user.money);
            data.addProperty("remainMoney", String.format(Locale.ROOT, "%.2f", user.money / 100.0));
            return data;
        }
    }

    /** One more sentiment for the first click on each shown ad (adclickId); answers the sentiment. */
    static Object sentimentClick(JsonObject request, ServerState state) throws Refusal {
        String adClickId = Params.requireString(request, "adclickId");
        synchronized (state) {
            User user = UserEndpoints.requireUser(request, state);
            if (RedPacketState.of(state).countAdClick(user.openid, adClickId)) {
                user.sentiment++;
            }
            return String.valueOf(user.sentiment);
        }
    }
}
