/*
 * Holds two int counters, both of which can be read and set.
 */
package com.example.basemode.entity;

public class UpDateGameStrengthEntity {
    private int strength; //剩余乐币数量
    /**
     * Stored independently of strength; nothing here relates the two.
     */
    private int winStrength; //成功领取数量

    public int getWinStrength() {
        return winStrength;
    }

    public void setWinStrength(int winStrength) {
        this.winStrength = winStrength;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }
}
