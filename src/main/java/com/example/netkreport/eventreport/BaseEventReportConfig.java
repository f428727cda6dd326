/*
 * Holds the event-name strings that reporters pass to EventInfo.genEvent. The sender receives the
 * string value, not the constant name, as the APP_USE_ constants show in
 * ActualTimeEventReportUtils. Constants are grouped by module: app use, page shows, clicks and
 * permissions, and ad requests.
 */
package com.example.netkreport.eventreport;

/**
 * 类  名：BaseEventReportConfig
 */
public class BaseEventReportConfig {

    /**
     * APP 使用模块
     */
    public static final String APP_USE_FIRST_ACTIVATION = "app_use_first_activation";
    /**
     * Sent by retentionActivation with a secondStayActivationTime parameter.
     */
    public static final String APP_USE_RETENTION_ACTIVATION = "app_use_retention_activation";
    /**
     * Sent by todayProtectActivation. Its value differs from APP_USE_COLD_START only by "today_",
     * so the once-per-window event and the per-call cold-start event arrive under separate names.
     */
    public static final String APP_USE_TODAY_PROTECT_ACTIVATION = "app_use_today_cold_start";
    public static final String APP_USE_PROTECT_ACTIVATION = "app_use_protect_activation";
    /**
     * Sent by coldStartApp on every call, with no parameters.
     */
    public static final String APP_USE_COLD_START = "app_use_cold_start";


    /**
     * APP 展示模块
     **/
    public static final String APP_SHOW_SPLASH_PAGE = "app_show_splash_page"; //开屏页
    /**
     * The value spells out "guidance" in full where the constant name shortens it; receivers match
     * on the value.
     */
    public static final String APP_SHOW_FIRST_TIME_GUID_PAGE = "app_show_first_time_guidance_page"; //首次引导页（新手引导页）
    public static final String APP_SHOW_MAIN_ANSWER_PAGE = "app_show_main_answer_page";//主页-答题页
    public static final String APP_SHOW_MAIN_MINE_PAGE = "app_show_main_mine_page";//主页-我的页
    public static final String APP_SHOW_WITHDRAWAL_PAGE = "app_show_withdrawal_page";//提现页

    public static final String APP_SHOW_WITHDRAWAL_RECORD_PAGE = "app_show_withdrawal_record_page";//提现记录页
    public static final String APP_SHOW_WITHDRAWAL_RULE_PAGE = "app_show_withdrawal_rule_page";//提现规则页
    public static final String APP_SHOW_CANCELLATION_PAGE = "app_show_cancellation_page";//注销页
    public static final String APP_SHOW_PIGGY_BANK_PAGE = "app_show_piggy_bank_page";//存钱罐页
    public static final String APP_SHOW_USER_AGREEMENT_PAGE = "app_show_user_agreement_page";//用户协议页
    public static final String APP_SHOW_PRIVACY_POLICY_PAGE = "app_show_privacy_policy_page";//隐私政策页
    public static final String APP_SHOW_POPULARITY_PAGE = "app_show_popularity_page";//人气榜页
    public static final String APP_SHOW_POPULARITY_RANKING_PAGE = "app_show_popularity_ranking_page";//人气榜排名页

    /**
     * This value differs from APP_SHOW_SPLASH_PAGE, so the two splash shows report under different
     * names.
     */
    public static final String APP_SHOW_HOT_SPLASH_PAGE = "app_show_hot_splash_page";//热启动 开屏页展示

    /**
     * The two group-module show events below have their own values and share no name with the page
     * events above.
     */
    public static final String APP_SHOW_FAMILY_GROUP_PAGE = "app_show_family_group_page";//家族团模块展示
    public static final String APP_SHOW_LOCAL_GROUP_PAGE = "app_show_local_group_page";//同城团模块展示

    public static final String APP_SHOW_MAIN_MESSAGE_PAGE = "app_show_main_message_page";//主页-消息页
    public static final String APP_SHOW_SYSTEM_MESSAGE_PAGE = "app_show_system_message_page";//系统消息页
    public static final String APP_SHOW_ANSWER_RULE_PAGE = "app_show_answer_rule_page";//答题规则页

    public static final String APP_SHOW_ANSWER_REWARD_RULE_PAGE = "app_show_answer_reward_rule_page";//答题奖励规则页

    public static final String APP_SHOW_START_ANSWER_PAGE = "app_show_start_answer_page";//开始答题页

    public static final String APP_SHOW_ANSWER_LAST_WINNING_PAGE = "app_show_answer_last_winning_page";//上一轮获奖页


    /**
     * APP 点击模块
     **/
    public static final String APP_CLICK_USER_SEND_MESSAGE_BTN = "app_click_user_send_message_btn";//聊天页发送按钮点击
    public static final String APP_CLICK_SHARE_BTN = "app_click_share_btn";//分享按钮点击
    public static final String APP_CLICK_WITHDRAWAL_BTN = "app_click_withdrawal_btn";//提现按钮点击
    /**
     * This shares its value with APP_CLICK_WITHDRAWAL_BTN, so a report using either constant
     * arrives under the same event name. Changing one value separates them without touching the
     * other constant.
     */
    public static final String APP_CLICK_PIGGY_BANK_RECORD_BTN = "app_click_withdrawal_btn";//存钱罐明细按钮点击-进入提现页
    public static final String APP_CLICK_PIGGY_BANK_BTN = "app_click_piggy_bank_btn";//存钱罐按钮点击
    public static final String APP_CLICK_SOUND_SWITCH = "app_click_sound_switch";//声音开关点击
    public static final String APP_CLICK_CANCEL_SHARE_BTN = "app_click_cancel_share_btn";//分享模块：取消
    public static final String APP_CLICK_RECEIVE_PHYSICAL_POWER_BTN = "app_click_receive_physical_power_btn";//领取体力按钮点击

    /**
     * Although it is declared among the click constants, its value uses the show prefix, like the
     * page events above.
     */
    public static final String APP_SHOW_SHARE_PAGE = "app_show_share_page";//分享模块展示

    /**
     * The permission events use an app_power_permission prefix, which keeps them apart from the
     * show and click groups.
     */
    public static final String APP_POWER_PERMISSION_READ_PHONE_STATE = "app_power_permission_read_phone_state";

    public static final String APP_POWER_PERMISSION_READ_WRITE_STATUS = "app_power_permission_read_write_status";

    /**
     * The value carries the show prefix despite the CLICK constant name, so receivers see
     * "app_show_receive_red_package". Renaming the constant does not change what is sent; editing
     * the value does.
     */
    public static final String APP_CLICK_RECEIVE_RED_PACKAGE = "app_show_receive_red_package";     //领取红包展示

    public static final String APP_CLICK_OPEN_RED_PACKAGE = "app_click_open_red_package";     //打开红包点击

    /**
     * Like every value in this class, this string is free text to the sender; nothing here checks
     * it against the other values for uniqueness.
     */
    public static final String APP_CLICK_CONTINUE_ANSWER_BTN = "app_click_continue_answer_btn";            //继续答题



    /**
     * AD 广告模块
     **/
    public static final String AD_REQUEST_START_SPLASH_AD = "ad_request_start_splash_ad";//请求开屏广告
    public static final String AD_REQUEST_SUCCESS_SPLASH_AD = "ad_request_success_splash_ad";//请求开屏广告成功
    public static final String AD_REQUEST_FAIL_SPLASH_AD = "ad_request_fail_splash_ad";//请求开屏广告失败
    /**
     * Exposure values place the format before "_ad_exposure", as in "ad_splash_ad_exposure".
     * Request values instead end with the format.
     */
    public static final String AD_SPLASH_EXPOSURE = "ad_splash_ad_exposure";//开屏广告展示
    /**
     * One click name serves every ad format; the value carries no format, so clicks on different
     * formats share it.
     */
    public static final String AD_CLICK_AD = "ad_click_on_ad";//广告点击

    /**
     * Each ad format below repeats the same set of four names: request start, request success,
     * request fail and exposure.
     */
    public static final String AD_REQUEST_START_NATIVE_AD = "ad_request_start_native_ad";//原生模板广告请求
    public static final String AD_REQUEST_SUCCESS_NATIVE_AD = "ad_request_success_native_ad";//原生模板广告请求成功
    public static final String AD_REQUEST_FAIL_NATIVE_AD = "ad_request_fail_native_ad";//原生模板广告请求失败
    public static final String AD_NATIVE_AD_EXPOSURE = "ad_native_ad_exposure";//原生模板广告展示

    public static final String AD_REQUEST_START_FULL_VIDEO_AD = "ad_request_start_full_video_ad";//全屏视频广告加载
    public static final String AD_REQUEST_SUCCESS_FULL_VIDEO_AD = "ad_request_success_full_video_ad";//全屏视频广告加载成功
    public static final String AD_REQUEST_FAIL_FULL_VIDEO_AD = "ad_request_fail_full_video_ad";//全屏视频广告加载失败
    public static final String AD_FULL_VIDEO_EXPOSURE = "ad_full_video_ad_exposure";//全屏视频广告展示

    public static final String AD_REQUEST_START_FEED_AD = "ad_request_start_feed_ad";//信息流广告请求
    /**
     * The success, fail and exposure names of this format follow the same pattern as the other
     * formats.
     */
    public static final String AD_REQUEST_SUCCESS_FEED_AD = "ad_request_success_feed_ad";
    public static final String AD_REQUEST_FAIL_FEED_AD = "ad_request_fail_feed_ad";
    public static final String AD_FEED_AD_EXPOSURE = "ad_feed_ad_exposure";

    public static final String AD_REQUEST_START_REWARD_VIDEO_AD = "ad_request_start_reward_video_ad";//激励视频广告加载
    public static final String AD_REQUEST_SUCCESS_REWARD_VIDEO_AD = "ad_request_success_reward_video_ad";//激励视频广告加载成功
    public static final String AD_REQUEST_FAIL_REWARD_VIDEO_AD = "ad_request_fail_reward_video_ad";//激励视频广告加载失败
    public static final String AD_REWARD_VIDEO_EXPOSURE = "ad_reward_video_ad_exposure";//激励视频广告展示

    /**
     * The last format set follows the same start, success, fail and exposure pattern, so a new
     * format should add all four values in the same shape.
     */
    public static final String AD_REQUEST_START_PLUG_SCREEN_AD = "ad_request_start_plug_screen_ad";//插屏广告加载
    public static final String AD_REQUEST_SUCCESS_PLUG_SCREEN_AD = "ad_request_success_plug_screen_ad";//插屏广告加载成功
    public static final String AD_REQUEST_FAIL_PLUG_SCREEN_AD = "ad_request_fail_plug_screen_ad";//插屏广告加载失败
    public static final String AD_PLUG_SCREEN_EXPOSURE = "ad_plug_screen_ad_exposure";//插屏广告展示

}
