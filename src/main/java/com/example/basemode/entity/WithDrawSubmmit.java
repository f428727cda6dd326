package com.example.basemode.entity;

/**
 * Answer of /play/withdrawal/withdrawal: the balance left after the withdrawal.
 */
public class WithDrawSubmmit {
    /**
     * In fen; replaces the balance shown.
     */
    private int money; //剩余余额，单位分
    private int coin; //剩余红包券

    public int getMoney() {
        return money;
    }

    public int getCoin() {
        return coin;
    }
}
