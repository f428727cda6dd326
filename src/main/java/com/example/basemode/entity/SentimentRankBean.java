package com.example.basemode.entity;

import java.util.List;

/**
 * Popularity ranking of /play/stranking: the list, the user's own entry and a tip message.
 */
public class SentimentRankBean {
    private List<Rank> stRankings;
    /**
     * OwnRank has no rankingNum, so the user's own place is not given here.
     */
    private OwnRank ownRanking;
    private String message; //提示语

    public List<Rank> getStRankings() {
        return stRankings;
    }

    public OwnRank getOwnRanking() {
        return ownRanking;
    }

    public String getMessage() {
        return message;
    }

    /**
     * One row of the ranking.
     */
    public static class Rank {
        /**
         * Comes from the answer as is. Rows are not numbered or sorted on the client.
         */
        private int rankingNum; //排名
        private String icon;
        private String nickName;
        private int sentiment; //人气值

        public int getRankingNum() {
            return rankingNum;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickName() {
            return nickName;
        }

        public int getSentiment() {
            return sentiment;
        }
    }

    /**
     * The current user's own entry.
     */
    public static class OwnRank {
        private String icon;
        private String nickName;
        private int sentiment; //人气值

        public String getIcon() {
            return icon;
        }

        public String getNickName() {
            return nickName;
        }

        public int getSentiment() {
            return sentiment;
        }
    }
}
