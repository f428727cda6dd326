/*
 * Holds a list of reward tiers, each a level description with a reward amount.
 */
package com.example.basemode.entity;

import java.util.List;

public class AnswerRewardsEntity {
    private List<AnswerReward> answerRewards;

    public List<AnswerReward> getAnswerRewards() {
        return answerRewards;
    }

    public void setAnswerRewards(List<AnswerReward> answerRewards) {
        this.answerRewards = answerRewards;
    }

    /**
     * This is a non-static inner class, so every instance is bound to an enclosing
     * AnswerRewardsEntity instance. Creating one by hand needs an outer object.
     */
    public class AnswerReward {
        private String levelName; //任务级别描述
        private int money; //任务级别奖励金额

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }
    }
}
