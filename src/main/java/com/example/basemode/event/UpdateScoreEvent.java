package com.example.basemode.event;

/**
 * Bundles integral count, strength and score; the constructor's num fills integralNum.
 */
public class UpdateScoreEvent {
    public int integralNum;

    public int strength;

    public int score;

    public UpdateScoreEvent(int num, int strength, int score) {
        this.integralNum = num;
        this.strength = strength;
        this.score = score;
    }

}
