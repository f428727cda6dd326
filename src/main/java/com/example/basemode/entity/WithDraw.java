package com.example.basemode.entity;

import java.util.List;

/**
 * Withdrawal options of /play/withdrawal/config.
 */
public class WithDraw {
    private List<WithDrawal> withDrawals;

    public List<WithDrawal> getWithDrawals() {
        return withDrawals;
    }

    /**
     * One amount option; only status 1 can be chosen, checked marks the chosen one on the page.
     */
    public static class WithDrawal {
        /**
         * This id is what gets submitted, not the amount.
         */
        private int id; //选项ID，提现时提交
        /**
         * In fen: 3000 means 30.00.
         */
        private int money; //金额，单位分
        private String promptInfo; //提示文字
        private int status; //1 可提现
        /**
         * Not part of the answer's meaning; the page sets it through setChecked.
         */
        private boolean checked;

        public int getId() {
            return id;
        }

        public int getMoney() {
            return money;
        }

        public String getPromptInfo() {
            return promptInfo;
        }

        public int getStatus() {
            return status;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
