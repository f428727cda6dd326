/*
 * Holds three int counters, which can only be read.
 */
package com.example.basemode.entity;

public class PiggyBankConfigEntity {
    /**
     * This is an int rather than a boolean, so any value other than 0 is the producer's meaning.
     */
    private int hasReceived;
    private int todayCoin;
    private int yesCoin;

    public int getHasReceived() {
        return hasReceived;
    }

    public int getTodayCoin() {
        return todayCoin;
    }

    public int getYesCoin() {
        return yesCoin;
    }
}
