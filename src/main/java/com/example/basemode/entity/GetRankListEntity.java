/*
 * Holds a ranking list plus the caller's own entry. The two inner types carry the same icon, name,
 * points, reward and rank fields.
 */
package com.example.basemode.entity;

import java.util.List;

public class GetRankListEntity {
    /**
     * Can be null or empty. Callers should check it before iterating.
     */
    private List<AnswerRanking> answerRanking;
    /**
     * Null when no own entry is supplied.
     */
    private OwnRanking ownRanking;

    public List<AnswerRanking> getAnswerRanking() {
        return answerRanking;
    }

    public void setAnswerRanking(List<AnswerRanking> answerRanking) {
        this.answerRanking = answerRanking;
    }

    public OwnRanking getOwnRanking() {
        return ownRanking;
    }

    public void setOwnRanking(OwnRanking ownRanking) {
        this.ownRanking = ownRanking;
    }

    /**
     * This is a non-static inner class, so each instance keeps a hidden reference to an enclosing
     * GetRankListEntity. Code outside must write outer.new AnswerRanking() to create one.
     */
    public class AnswerRanking {
        private String icon; //用户头像
        private String nickName; //用户昵称
        private int integralNum; //积分数量
        private int rewardMoney; //本局可领取奖励
        /**
         * The rank number is stored separately from the list position, so nothing guarantees it
         * matches the index in answerRanking.
         */
        private int rankingNum; //排名位数
        
        public int getRankingNum() {
            return rankingNum;
        }

        public void setRankingNum(int rankingNum) {
            this.rankingNum = rankingNum;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getIntegralNum() {
            return integralNum;
        }

        public void setIntegralNum(int integralNum) {
            this.integralNum = integralNum;
        }

        public int getRewardMoney() {
            return rewardMoney;
        }

        public void setRewardMoney(int rewardMoney) {
            this.rewardMoney = rewardMoney;
        }
    }

    /**
     * It mirrors AnswerRanking field for field but is a separate type, so values must be copied by
     * hand between the two.
     */
    public class OwnRanking {
        private String icon;
        private String nickName;
        private int integralNum; //积分数量
        private int rewardMoney; //本局可领取奖励
        private int rankingNum; //排名位数

        /**
         * The explicit no-argument constructor still needs an enclosing instance, because the
         * class is inner.
         */
        public OwnRanking(){

        }

        public int getRankingNum() {
            return rankingNum;
        }

        public void setRankingNum(int rankingNum) {
            this.rankingNum = rankingNum;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getIntegralNum() {
            return integralNum;
        }

        public void setIntegralNum(int integralNum) {
            this.integralNum = integralNum;
        }

        public int getRewardMoney() {
            return rewardMoney;
        }

        public void setRewardMoney(int rewardMoney) {
            this.rewardMoney = rewardMoney;
        }
    }


}
