/*
 * Carries three public, mutable integers, the integral count, strength and score, all set together
 * by the constructor.
 */
package com.example.basemode.event;

/**
 * Bundles integral count, strength and score.
 */
public class UpdateScoreEvent {
    public int integralNum;

    public int strength;

    public int score;

    public UpdateScoreEvent(int integralNum, int strength, int score) {
        this.integralNum = integralNum;
        this.strength = strength;
        this.score = score;
    }

}
