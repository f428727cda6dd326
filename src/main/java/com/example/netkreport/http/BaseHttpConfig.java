/*
 * Relative endpoint paths for the app's HTTP calls, kept as string constants beside one logging
 * tag. HttpInterfaceRegistrationManager hands these paths one by one to the event library's HTTP
 * manager. The paths carry no host part.
 */
package com.example.netkreport.http;

/**
 * http请求的接口
 */
public class BaseHttpConfig {

    /**
     * TAG is a label string rather than a path, and registrationHttpInterface does not pass it to
     * the HTTP manager.
     */
    public static final String TAG = "BaseHttpConfig";


    // 广告
    public static final String AD_ADC = "/ad/adc";
    /**
     * AD_IC is the only path constant here that registrationHttpInterface does not register.
     */
    public static final String AD_IC = "/ad/ic";


    public static final String DIC_STAD = "/dic/stad";

    public static final String HB_MSGS = "/play/hb/msgs";


    public static final String SEND_MSG = "/play/hb/msg";

    public static final String FAMILIY_MSG = "/play/hb/mFamiliyMsg";

    public static final String LOGIN = "/play/login";
    public static final String USER_INFO = "/play/userInfo";
    public static final String WITH_DRAW = "/play/withdrawal/withdrawal";
    public static final String WITH_DRAW_LIST = "/play/withdrawal/config";
    public static final String WITH_DRAW_HISTORY = "/play/withdrawal/withdrawalhis";


    public static final String HB_SYSTEM_MESSAGE = "/play/hb/sysMsgs";
    public static final String GAME_ANSWER_CONFIG = "/play/answer/answer";
    public static final String GAME_ANSWER_REWARDS = "/play/answer/rewards";
    public static final String GET_QUESTIONS = "/play/answer/questions";
    // 领取红包
    public static final String RECEIVE_RED_PACKAGE = "/play/hb/redpackage";
    // 获取排名
    public static final String SENTIMENT_RANK = "/play/stranking";
    // 提交红包点击内容
    public static final String SENTIMENT_UPDATE = "/play/hb/sentimentClick";

    // 排名配置
    public static final String GET_RANK_CONFIG = "/play/answer/config";
    public static final String GET_RANK_LIST = "/play/answer/listRanking";


    public static final String GET_GAME_STRENGTH = "/play/answer/strength";

    // 存钱罐相关
    public static final String GET_PIGGY_BANK_CONFIG = "/play/piggybank/config";
    public static final String GET_PIGGY_BANK_WIN = "/play/piggybank/win";

    // 获取游戏规则
    public static final String GET_PLAY_RULE = "/play/rule";

    // 检测更新
    public static final String UP_DATA_APK = "/play/update/config";
}
