/*
 * Registers the app's endpoint paths with the event library's HTTP manager through a lazily
 * created singleton. getInstance builds the one instance on first use with a null check, a lock on
 * the class and a second null check. registrationHttpInterface then passes 24 of the
 * BaseHttpConfig paths to addHttp, fetching the manager from EventInit anew for each one.
 */
package com.example.netkreport.http;

import com.xyz.event.EventInit;

public class HttpInterfaceRegistrationManager {
    private static HttpInterfaceRegistrationManager instance;

    /**
     * The private constructor leaves getInstance as the only way to get an instance.
     */
    private HttpInterfaceRegistrationManager() {

    }

    /**
     * 获得单例的实例
     *
     * @return
     */
    public static HttpInterfaceRegistrationManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HttpInterfaceRegistrationManager.class) {
                if (instance == null) {
                    instance = new HttpInterfaceRegistrationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Needs EventInit.getInstance().getHttpManager() to return a manager at call time, since every
     * line below dereferences it directly. The paths are registered in the order written, which
     * differs slightly from their order in BaseHttpConfig.
     */
    public void registrationHttpInterface() {
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.AD_ADC);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.DIC_STAD);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.HB_MSGS);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.SEND_MSG);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.FAMILIY_MSG);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.LOGIN);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.USER_INFO);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.WITH_DRAW);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.WITH_DRAW_LIST);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.WITH_DRAW_HISTORY);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.HB_SYSTEM_MESSAGE);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.GET_QUESTIONS);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.RECEIVE_RED_PACKAGE);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.SENTIMENT_RANK);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.SENTIMENT_UPDATE);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.GET_RANK_CONFIG);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.GET_RANK_LIST);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.GAME_ANSWER_CONFIG);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.GAME_ANSWER_REWARDS);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.GET_GAME_STRENGTH);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.GET_PIGGY_BANK_CONFIG);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.GET_PIGGY_BANK_WIN);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.GET_PLAY_RULE);

        // 检测更新接口
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.UP_DATA_APK);
    }
}
