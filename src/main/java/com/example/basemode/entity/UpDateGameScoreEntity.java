/*
 * Holds a score update: the points for the round, the strength and the running total.
 */
package com.example.basemode.entity;

public class UpDateGameScoreEntity {
    private int integralNum; //积分数量
    private int strength; //乐币数量
    /**
     * Nothing here ties the total to integralNum, so the two are set independently.
     */
    private int totalIntegralNum; //累计获得积分总和

    public int getTotalIntegralNum() {
        return totalIntegralNum;
    }

    public void setTotalIntegralNum(int totalIntegralNum) {
        this.totalIntegralNum = totalIntegralNum;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(int integralNum) {
        this.integralNum = integralNum;
    }
}
