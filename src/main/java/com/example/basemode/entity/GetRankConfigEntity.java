/*
 * Holds the ranking game's configuration counters as int fields with getter and setter pairs and
 * no validation.
 */
package com.example.basemode.entity;

public class GetRankConfigEntity {
    /**
     * All the counters default to 0 until they are set.
     */
    private int remailTime;//剩余每日全民答题次数
    private int downTime; //体力恢复时间间隔
    /**
     * The current, limit and per-attempt values are independent. Nothing keeps strength at or
     * below strengthLimit.
     */
    private int strength; //当前乐币数量
    private int strengthExertion; //每次闯关消耗乐币数量
    private int strengthLimit; //乐币上限
    private int strengthTime; //时间限定
    /**
     * This is a plain int, so any rounding or unit is up to the producer.
     */
    private int totalBonus; //闯关奖池可领取奖励

    public int getRemailTime() {
        return remailTime;
    }

    public void setRemailTime(int remailTime) {
        this.remailTime = remailTime;
    }

    public int getDownTime() {
        return downTime;
    }

    public void setDownTime(int downTime) {
        this.downTime = downTime;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getStrengthExertion() {
        return strengthExertion;
    }

    public void setStrengthExertion(int strengthExertion) {
        this.strengthExertion = strengthExertion;
    }

    public int getStrengthLimit() {
        return strengthLimit;
    }

    public void setStrengthLimit(int strengthLimit) {
        this.strengthLimit = strengthLimit;
    }

    public int getStrengthTime() {
        return strengthTime;
    }

    public void setStrengthTime(int strengthTime) {
        this.strengthTime = strengthTime;
    }

    public int getTotalBonus() {
        return totalBonus;
    }

    public void setTotalBonus(int totalBonus) {
        this.totalBonus = totalBonus;
    }
}
