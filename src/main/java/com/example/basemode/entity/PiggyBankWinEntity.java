/*
 * Holds a coin count and a money amount, both ints with getters only.
 */
package com.example.basemode.entity;

public class PiggyBankWinEntity {
    private int coin;
    private int money;

    public int getCoin() {
        return coin;
    }

    public int getMoney() {
        return money;
    }
}
