package com.example.basemode.entity;

/**
 * One past withdrawal of /play/withdrawal/withdrawalhis.
 */
public class WithDrawHistory {
    private int withdrawalNum; //金额，单位分
    /**
     * Already in milliseconds, so no ×1000 is needed.
     */
    private long ts; //提现时间戳，毫秒
    private String message; //状态说明

    public int getWithdrawalNum() {
        return withdrawalNum;
    }

    public long getTs() {
        return ts;
    }

    public String getMessage() {
        return message;
    }
}
