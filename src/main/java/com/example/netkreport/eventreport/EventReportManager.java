/*
 * Registers the app's analytics event names with the event manager obtained from EventInit, in
 * three lists. registrationEventReport passes every name to addEvent.
 * registrationInstantEventReport passes the four activation and cold-start names to
 * addInstantEvent. registrationDelayEventReport passes every other name of the full list to
 * addDelayEvent, so the instant and delay lists together hold exactly the names of the full list.
 * The class keeps no state besides its lazily built singleton, and the three methods do not depend
 * on one another, so callers decide which run and in what order. The two permission names in these
 * lists are the events that PowerEventReportUtils sends.
 */
package com.example.netkreport.eventreport;

import com.xyz.event.EventInit;

/**
 * Reached only through getInstance; the instance has no fields of its own, so a call on it has the
 * same effect whichever thread obtained it.
 */
public class EventReportManager {

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private EventReportManager(){}
    /**
     * Null until the first getInstance call builds it; nothing in this class reassigns it after
     * that.
     */
    private static EventReportManager sInstance;
    /**
     * Creates the single instance lazily with double-checked locking. The unsynchronized check
     * lets every call after creation return without taking the class lock. The locked check stops
     * two threads that both saw null from building two objects.
     */
    public static EventReportManager getInstance(){
        // Fast path: once the field is set, the call goes straight to the return without
        // synchronizing.
        if (sInstance == null) {
            // Locks on the class object, which is the same monitor a static synchronized method of
            // this class would use.
            synchronized (EventReportManager.class){
                // Checked again under the lock: a thread that waited while another thread created
                // the instance now sees it non-null and skips creation.
                if (sInstance == null) {
                    // Only reached by the first thread that holds the lock while the field is
                    // still null.
                    sInstance = new EventReportManager();
                }
            }
        }
        // Returns the same object on every call once it has been created.
        return sInstance;
    }

    /**
     * Passes each tracked name to addEvent, one call per line, and fetches the manager through
     * EventInit.getInstance().getEventManager() again for each call, so EventInit must be able to
     * supply a manager whenever this runs. The names fall into page shows (app_show_*), clicks
     * (app_click_*), app lifecycle and activation (app_use_*) and permission status
     * (app_power_permission_*). For each of six ad types there are request-start, request-success,
     * request-fail and exposure names, followed by a single ad-click name.
     * app_click_withdrawal_btn is passed three times, each under a different comment; addEvent
     * decides whether repeats are kept or merged.
     */
    public void registrationEventReport() {
        //开屏页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_splash_page");
        //热启动开屏页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_hot_splash_page");
        //首次引导页显示
        EventInit.getInstance().getEventManager().addEvent("app_show_first_time_guidance_page");
        //消息主页显示
        EventInit.getInstance().getEventManager().addEvent("app_show_main_message_page");
        //答题主页显示
        EventInit.getInstance().getEventManager().addEvent("app_show_main_answer_page");
        //我的主页显示
        EventInit.getInstance().getEventManager().addEvent("app_show_main_mine_page");
        //家族群聊页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_family_group_page");
        //同城群聊页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_local_group_page");
        //随机群聊页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_random_group_page");
        //系统消息页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_system_message_page");
        //人气值页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_popularity_page");
        //人气值排行榜页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_popularity_ranking_page");
        //提现页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_withdrawal_page");
        //提现规则弹框页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_withdrawal_rule_page");
        //提现记录页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_withdrawal_record_page");
        //现金银行页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_piggy_bank_page");
        //注销页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_cancellation_page");
        //声音开关点击
        EventInit.getInstance().getEventManager().addEvent("app_click_sound_switch");
        //点击开启红包
        EventInit.getInstance().getEventManager().addEvent("app_click_open_red_package");
        //开启红包收到红包
        EventInit.getInstance().getEventManager().addEvent("app_show_receive_red_package");
        //点击提现按钮
        EventInit.getInstance().getEventManager().addEvent("app_click_withdrawal_btn");
        //提现规则弹框点击我要提现
        EventInit.getInstance().getEventManager().addEvent("app_click_withdrawal_btn");
        //点击提现按钮
        EventInit.getInstance().getEventManager().addEvent("app_click_withdrawal_btn");
        //点击存钱罐按钮
        EventInit.getInstance().getEventManager().addEvent("app_click_piggy_bank_btn");
        //点击发送消息按钮
        EventInit.getInstance().getEventManager().addEvent("app_click_user_send_message_btn");
        //答题规则弹框页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_answer_rule_page");
        //分享弹框页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_share_page");
        //答题奖励规则弹框页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_answer_reward_rule_page");
        //点击开始答题按钮
        EventInit.getInstance().getEventManager().addEvent("app_show_start_answer_page");
        //答题最后胜利页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_answer_last_winning_page");
        //点击继续答题按钮
        EventInit.getInstance().getEventManager().addEvent("app_click_continue_answer_btn");
        //点击领取体力按钮
        EventInit.getInstance().getEventManager().addEvent("app_click_receive_physical_power_btn");
        //点击分享按钮
        EventInit.getInstance().getEventManager().addEvent("app_click_share_btn");
        //点击取消分享按钮
        EventInit.getInstance().getEventManager().addEvent("app_click_cancel_share_btn");
        //用户协议页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_user_agreement_page");
        //隐私政策页面显示
        EventInit.getInstance().getEventManager().addEvent("app_show_privacy_policy_page");
        //激活上报
        EventInit.getInstance().getEventManager().addEvent("app_use_first_activation");
        //激活留存上报
        EventInit.getInstance().getEventManager().addEvent("app_use_retention_activation");
        //app冷启动
        EventInit.getInstance().getEventManager().addEvent("app_use_cold_start");
        //app今天第一次冷启动
        EventInit.getInstance().getEventManager().addEvent("app_use_today_cold_start");
        //app保活上报
        EventInit.getInstance().getEventManager().addEvent("app_use_protect_activation");
        //权限上报-读写权限
        EventInit.getInstance().getEventManager().addEvent("app_power_permission_read_write_status");
        //权限上报-READ_PHONE_STATE
        EventInit.getInstance().getEventManager().addEvent("app_power_permission_read_phone_state");
        //native开始请求广告
        EventInit.getInstance().getEventManager().addEvent("ad_request_start_native_ad");
        //native广告请求成功
        EventInit.getInstance().getEventManager().addEvent("ad_request_success_native_ad");
        //native广告请求失败
        EventInit.getInstance().getEventManager().addEvent("ad_request_fail_native_ad");
        //native广告曝光
        EventInit.getInstance().getEventManager().addEvent("ad_native_ad_exposure");
        //插屏开始请求广告
        EventInit.getInstance().getEventManager().addEvent("ad_request_start_feed_ad");
        //插屏广告请求成功
        EventInit.getInstance().getEventManager().addEvent("ad_request_success_feed_ad");
        //插屏广告请求失败
        EventInit.getInstance().getEventManager().addEvent("ad_request_fail_feed_ad");
        //插屏广告曝光
        EventInit.getInstance().getEventManager().addEvent("ad_feed_ad_exposure");
        //全屏视频开始请求广告
        EventInit.getInstance().getEventManager().addEvent("ad_request_start_full_video_ad");
        //全屏视频广告请求成功
        EventInit.getInstance().getEventManager().addEvent("ad_request_success_full_video_ad");
        //全屏视频广告请求失败
        EventInit.getInstance().getEventManager().addEvent("ad_request_fail_full_video_ad");
        //全屏视频广告曝光
        EventInit.getInstance().getEventManager().addEvent("ad_full_video_ad_exposure");
        //开屏开始请求广告
        EventInit.getInstance().getEventManager().addEvent("ad_request_start_splash_ad");
        //开屏广告请求成功
        EventInit.getInstance().getEventManager().addEvent("ad_request_success_splash_ad");
        //开屏广告请求失败
        EventInit.getInstance().getEventManager().addEvent("ad_request_fail_splash_ad");
        //开屏告曝光
        EventInit.getInstance().getEventManager().addEvent("ad_splash_ad_exposure");
        //激励视频开始请求广告
        EventInit.getInstance().getEventManager().addEvent("ad_request_start_reward_video_ad");
        //激励视频广告请求成功
        EventInit.getInstance().getEventManager().addEvent("ad_request_success_reward_video_ad");
        //激励视频广广告请求失败
        EventInit.getInstance().getEventManager().addEvent("ad_request_fail_reward_video_ad");
        //激励视频广告曝光
        EventInit.getInstance().getEventManager().addEvent("ad_reward_video_ad_exposure");
        //插插屏开始请求广告
        EventInit.getInstance().getEventManager().addEvent("ad_request_start_plug_screen_ad");
        //插插屏广告请求成功
        EventInit.getInstance().getEventManager().addEvent("ad_request_success_plug_screen_ad");
        //插插屏广告请求失败
        EventInit.getInstance().getEventManager().addEvent("ad_request_fail_plug_screen_ad");
        //插插屏广告曝光
        EventInit.getInstance().getEventManager().addEvent("ad_plug_screen_ad_exposure");
        //点击广告
        EventInit.getInstance().getEventManager().addEvent("ad_click_on_ad");

    }

    /**
     * Passes only the four activation and cold-start names to addInstantEvent: first activation,
     * retention activation, cold start and today's first cold start. These are exactly the four
     * names of the full list that registrationDelayEventReport leaves out, so no name reaches both
     * addInstantEvent and addDelayEvent. app_use_protect_activation is also an app_use_ name, but
     * it is not here; it is in the delay list.
     */
    public void registrationInstantEventReport() {
        //激活上报
        EventInit.getInstance().getEventManager().addInstantEvent("app_use_first_activation");
        //激活留存上报
        EventInit.getInstance().getEventManager().addInstantEvent("app_use_retention_activation");
        //app冷启动
        EventInit.getInstance().getEventManager().addInstantEvent("app_use_cold_start");
        //app今天第一次冷启动
        EventInit.getInstance().getEventManager().addInstantEvent("app_use_today_cold_start");
    }

    /**
     * Passes to addDelayEvent every name from registrationEventReport except the four handed to
     * addInstantEvent. It keeps the same order and the same three app_click_withdrawal_btn calls.
     * Where the full list has the four activation and cold-start names, this list goes straight
     * from app_show_privacy_policy_page to app_use_protect_activation. When a name is added to or
     * removed from the full list, this list needs the matching change unless the name belongs in
     * the instant list. app_power_permission_read_write_status and
     * app_power_permission_read_phone_state, the names PowerEventReportUtils sends, are both in
     * this list.
     */
    public void registrationDelayEventReport() {
        //开屏页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_splash_page");
        //热启动开屏页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_hot_splash_page");
        //首次引导页显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_first_time_guidance_page");
        //消息主页显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_main_message_page");
        //答题主页显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_main_answer_page");
        //我的主页显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_main_mine_page");
        //家族群聊页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_family_group_page");
        //同城群聊页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_local_group_page");
        //随机群聊页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_random_group_page");
        //系统消息页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_system_message_page");
        //人气值页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_popularity_page");
        //人气值排行榜页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_popularity_ranking_page");
        //提现页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_withdrawal_page");
        //提现规则弹框页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_withdrawal_rule_page");
        //提现记录页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_withdrawal_record_page");
        //现金银行页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_piggy_bank_page");
        //注销页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_cancellation_page");
        //声音开关点击
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_sound_switch");
        //点击开启红包
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_open_red_package");
        //开启红包收到红包
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_receive_red_package");
        //点击提现按钮
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_withdrawal_btn");
        //提现规则弹框点击我要提现
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_withdrawal_btn");
        //点击提现按钮
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_withdrawal_btn");
        //点击存钱罐按钮
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_piggy_bank_btn");
        //点击发送消息按钮
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_user_send_message_btn");
        //答题规则弹框页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_answer_rule_page");
        //分享弹框页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_share_page");
        //答题奖励规则弹框页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_answer_reward_rule_page");
        //点击开始答题按钮
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_start_answer_page");
        //答题最后胜利页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_answer_last_winning_page");
        //点击继续答题按钮
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_continue_answer_btn");
        //点击领取体力按钮
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_receive_physical_power_btn");
        //点击分享按钮
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_share_btn");
        //点击取消分享按钮
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_cancel_share_btn");
        //用户协议页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_user_agreement_page");
        //隐私政策页面显示
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_privacy_policy_page");
        //app保活上报
        EventInit.getInstance().getEventManager().addDelayEvent("app_use_protect_activation");
        //权限上报-读写权限
        EventInit.getInstance().getEventManager().addDelayEvent("app_power_permission_read_write_status");
        //权限上报-READ_PHONE_STATE
        EventInit.getInstance().getEventManager().addDelayEvent("app_power_permission_read_phone_state");
        //native开始请求广告
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_start_native_ad");
        //native广告请求成功
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_success_native_ad");
        //native广告请求失败
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_fail_native_ad");
        //native广告曝光
        EventInit.getInstance().getEventManager().addDelayEvent("ad_native_ad_exposure");
        //插屏开始请求广告
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_start_feed_ad");
        //插屏广告请求成功
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_success_feed_ad");
        //插屏广告请求失败
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_fail_feed_ad");
        //插屏广告曝光
        EventInit.getInstance().getEventManager().addDelayEvent("ad_feed_ad_exposure");
        //全屏视频开始请求广告
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_start_full_video_ad");
        //全屏视频广告请求成功
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_success_full_video_ad");
        //全屏视频广告请求失败
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_fail_full_video_ad");
        //全屏视频广告曝光
        EventInit.getInstance().getEventManager().addDelayEvent("ad_full_video_ad_exposure");
        //开屏开始请求广告
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_start_splash_ad");
        //开屏广告请求成功
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_success_splash_ad");
        //开屏广告请求失败
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_fail_splash_ad");
        //开屏告曝光
        EventInit.getInstance().getEventManager().addDelayEvent("ad_splash_ad_exposure");
        //激励视频开始请求广告
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_start_reward_video_ad");
        //激励视频广告请求成功
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_success_reward_video_ad");
        //激励视频广广告请求失败
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_fail_reward_video_ad");
        //激励视频广告曝光
        EventInit.getInstance().getEventManager().addDelayEvent("ad_reward_video_ad_exposure");
        //插插屏开始请求广告
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_start_plug_screen_ad");
        //插插屏广告请求成功
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_success_plug_screen_ad");
        //插插屏广告请求失败
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_fail_plug_screen_ad");
        //插插屏广告曝光
        EventInit.getInstance().getEventManager().addDelayEvent("ad_plug_screen_ad_exposure");
        //点击广告
        EventInit.getInstance().getEventManager().addDelayEvent("ad_click_on_ad");

    }
}
