/*
 * Plain holder of the signed-in user; money, coin, sentiment, code and codeURL have setters, while
 * openid, nickName and userIcon are read-only.
 */
package com.example.basemode.entity;

/**
 * The signed-in user as /play/login and /play/userInfo return it; kept as JSON by UserManager.
 */
public class UserInfo {
    private String openid;
    private String nickName; //昵称
    private String userIcon; //头像
    /**
     * Kept as whole cents in an int, so 150 must be shown as 1.50.
     */
    private int money; //余额，单位分
    /**
     * Plain count with no unit conversion, unlike money.
     */
    private int coin; //红包券
    private int sentiment; //人气值
    /**
     * Has a setter so the authorization code can be placed on this object.
     */
    private String code; //登录用的微信授权码
    private String codeURL; //分享二维码地址

    public String getOpenid() {
        return openid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getSentiment() {
        return sentiment;
    }

    public void setSentiment(int sentiment) {
        this.sentiment = sentiment;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeURL() {
        return codeURL;
    }

    public void setCodeURL(String codeURL) {
        this.codeURL = codeURL;
    }
}
