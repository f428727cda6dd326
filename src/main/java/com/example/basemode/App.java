/*
 * Sets up the app once per process in onCreate, on the main thread, in a fixed order. Utility
 * libraries come first, then the server address read from a string resource and the event SDK.
 * Then the HTTP interface and event report registrations, the ad SDK, and finally the activation
 * reports.
 */
package com.example.basemode;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.example.basemode.ad.AdConstant;
import com.example.basemode.ad.InitSDK;
import com.example.netkreport.eventreport.ActualTimeEventReportUtils;
import com.example.netkreport.eventreport.EventReportManager;
import com.example.netkreport.http.HttpInterfaceRegistrationManager;
import com.example.netkreport.http.NetConfig;
import com.mirenor.mclibrary.app.ApplicationUtils;
import com.xyz.event.EventInit;

/**
 * 程序入口：初始化工具、网络地址、事件上报与广告
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationUtils.onCreate(this);
        Utils.init(this);

        // 服务地址来自配置 res/values/config.xml
        NetConfig.BASE_URL = getString(R.string.base_url);
        // Events go to the same server as the API; the value is copied before EventInit receives
        // it.
        NetConfig.BASE_EVENT_URL = NetConfig.BASE_URL;
        EventInit.getInstance().init(this, NetConfig.BASE_EVENT_URL);

        // 注册接口与事件
        HttpInterfaceRegistrationManager.getInstance().registrationHttpInterface();
        EventReportManager.getInstance().registrationEventReport();
        EventReportManager.getInstance().registrationInstantEventReport();
        EventReportManager.getInstance().registrationDelayEventReport();

        // 广告
        InitSDK.getInstance(this).init(AdConstant.PROD_TOP_ON_APP_ID, AdConstant.PROD_TOP_ON_APP_KEY);
        // Runs after init, so the SDK has its production id and key before this Application is
        // registered.
        InitSDK.getInstance(this).registerApplicationActivity(this);

        // 激活相关上报
        ActualTimeEventReportUtils.setActivationEventTime();
        ActualTimeEventReportUtils.firstActivation();
        ActualTimeEventReportUtils.retentionActivation();
        ActualTimeEventReportUtils.coldStartApp();
        ActualTimeEventReportUtils.todayProtectActivation();
    }
}
