// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The red packets handed out in the chats (by chat message id), who claimed what, and the ad
 * clicks already counted towards each user's sentiment. One per ServerState, see of(): it starts
 * with the packets of the city history bundled with the app and of the family script.
 * Call it inside synchronized (state) { ... } when users change with it.
 */
public class RedPacketState {

    private static final Map<ServerState, RedPacketState> STATES = new WeakHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Packet> packets = new HashMap<>();
    // openid -> ad show ids that already raised the sentiment
    private final Map<String, Set<String>> countedAdClicks = new HashMap<>();

    /** The red packet state of a server state. */
    public static RedPacketState of(ServerState state) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(state, s -> {
                RedPacketState packets = new RedPacketState();
                for (int id = 1; id <= ChatState.BUNDLED_HISTORY; id++) {
                    if (ChatState.isBundledRedPacket(id)) {
                        packets.handOut(String.valueOf(id));
                    }
                }
                for (int id = 1; id <= ChatEndpoints.FAMILY_SCRIPT_SIZE; id++) {
                    if (ChatEndpoints.isFamilyRedPacket(id)) {
                        packets.handOut(String.valueOf(id));
                    }
                }
                return packets;
            });
        }
    }

    /** Hands out a packet the server sizes: 3 to 10 shares of 20 to 100 coupons on average. */
    public synchronized void handOut(String messageId) {
        int shares = 3 + random.nextInt(8);
        packets.put(messageId, new Packet(shares * (20 + random.nextInt(81)), shares));
    }

    /**
     * Pays the user a random share of the packet, the last share what is left; the claim is added to
     * the packet's claimers. Refused: unknown packet (404), already claimed by this user (409), none left (410).
     */
    public synchronized Claim claim(String messageId, User user) throws Refusal {
        Packet packet = packets.get(messageId);
        if (packet == null) {
            throw new Refusal(404, "红包不存在");
        }
        for (Claim c : packet.claims) {
            if (c.user == user) {
                throw new Refusal(409, "红包已领取");
            }
        }
        if (packet.remainShares == 0) {
            throw new Refusal(410, "红包已领完");
        }
        int coin = packet.remainCoin;
        if (packet.remainShares > 1) {
            // up to twice the average of what is left, keeping a coupon for each later share
            int max = Math.min(2 * packet.remainCoin / packet.remainShares, packet.remainCoin - packet.remainShares + 1);
            coin = 1 + random.nextInt(max);
        }
        packet.remainCoin -= coin;
        packet.remainShares--;
        Claim claim = new Claim(user, coin, System.currentTimeMillis());
        packet.claims.add(claim);
        return claim;
    }

    /** The claims of a packet in claim order (a copy), empty for an unknown one. */
    public synchronized List<Claim> getClaims(String messageId) {
        Packet packet = packets.get(messageId);
        return packet == null ? new ArrayList<>() : new ArrayList<>(packet.claims);
    }

    /** True the first time this user's click on this shown ad is counted. */
    public synchronized boolean countAdClick(String openid, String adShowId) {
        return countedAdClicks.computeIfAbsent(openid, k -> new HashSet<>()).add(adShowId);
    }

    /** One user's share of a packet. */
    public static final class Claim {
        public final User user;
        public final int coin;
        public final long time;

        Claim(User user, int coin, long time) {
            this.user = user;
            this.coin = coin;
            this.time = time;
        }
    }

    private static final class Packet {
        int remainCoin;
        int remainShares;
        final List<Claim> claims = new ArrayList<>();

        Packet(int coins, int shares) {
            remainCoin = coins;
            remainShares = shares;
        }
    }
}
