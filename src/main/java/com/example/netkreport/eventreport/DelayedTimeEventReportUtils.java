/*
 * Turns page views, button clicks and ad lifecycle steps into named analytics events, one static
 * method per event. Each method builds an event with EventInfo.genEvent, passes it to the event
 * car taken from the EventInit singleton, and then writes a line to Logger under the EventReport
 * tag. Methods that take no arguments send only an event name. The others first pack their
 * arguments into a fresh JSONObject and send its string form as the event content. The class keeps
 * no state of its own, so calls may come in any order, and none of them checks what getInstance or
 * getEventCar return.
 */
package com.example.netkreport.eventreport;

import com.xyz.event.EventInit;
import com.xyz.event.bean.event.EventInfo;
import com.xyz.event.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/*
页面展示、按钮点击与广告事件上报工具
 */
public class DelayedTimeEventReportUtils {
    /*
   app保活激活事件
   from 直接作为事件内容上报
    */
    public static void ProtectActivation(String from){
        // The from value is sent as the content string exactly as given, not wrapped in a JSON
        // object as the other from-taking methods do. Whatever parses this event must read plain
        // text, and a null from is handed to genEvent unchanged.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_use_protect_activation",
                from,
                null
        ));
        // Only the event name is logged here, not the from value, so the content actually sent
        // cannot be read back from this log line.
        Logger.e("EventReport", "app_use_protect_activation");
    }

    /*
    app启动页面展示事件
     */
    public static void showSplashPage(){
        // The one-argument genEvent overload is used for events without content. Such events
        // differ from each other only by name, so the name string is the whole record.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_splash_page"
        ));
        // Logger.e runs after send returns, so a log line appears only for send calls that
        // complete without throwing.
        Logger.e("EventReport", "app_show_splash_page");
    }

    /*
    app热启动页面展示事件
     */
    public static void showHotSplashPage(){
        // Reported under its own name, separate from app_show_splash_page, so the two splash paths
        // can be counted apart without any payload.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_hot_splash_page"
        ));
        Logger.e("EventReport", "app_show_hot_splash_page");
    }

    /*
     用户首次引导页面显示
     */
    public static void showFirstTimeGuidancePage(String from){
        // A new JSONObject is built on every call, so no payload data carries over between calls.
        JSONObject jsonObject=new JSONObject();
        try {
            // For from = "guide" the content becomes {"from":"guide"}. If from is null, org.json's
            // put removes the key instead of storing it, so the content is {} and the event is
            // still sent.
            jsonObject.put("from",from);
            // The send sits inside the try. If put throws a JSONException, both the send and the
            // log are skipped, the stack trace is printed, and the caller gets no sign that
            // nothing went out.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "app_show_first_time_guidance_page",
                    jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "app_show_first_time_guidance_page");
        } catch (JSONException e) {
            // The exception is swallowed after printing, so this method never fails toward its
            // caller.
            e.printStackTrace();
        }
    }

    /***** mainPage主页面上报******/

    /*
    mainPage显示消息页面
     */
    public static void showMainMessagePage(){
        // The first of three main page events. Each is sent bare, with no indication of which
        // screen the user came from.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_main_message_page"
        ));
        Logger.e("EventReport", "app_show_main_message_page");
    }

    /*
   mainPage显示回答问题页面
     */
    public static void showMainAnswerPage(){
        // Same shape as the other main page events: one fixed name, no content, then a log line
        // with that name.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_main_answer_page"
        ));
        Logger.e("EventReport", "app_show_main_answer_page");
    }

    /*
   mainPage显示我的页面
     */
    public static void showMainMinePage(){
        // The event name is the only data sent, so any change to this string splits the event into
        // two series on the receiving side.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_main_mine_page"
        ));
        Logger.e("EventReport", "app_show_main_mine_page");
    }

    /*
   privatePolicyPage 用户隐私策略页面上报
     */
    public static void showPrivatePolicyPage(){
        // The name sent is app_show_privacy_policy_page. Reports must match on that string, not on
        // the method name.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_privacy_policy_page"
        ));
        Logger.e("EventReport", "app_show_privacy_policy_page");
    }
    /*
   userAgreementPage 用户协议页面上报
     */
    public static void showUserAgreementPage(){
        // A bare page event. Nothing about the agreement version or the entry point is included.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_user_agreement_page"
        ));
        Logger.e("EventReport", "app_show_user_agreement_page");
    }

    /*
   familyGroupPage 圈子页面切换
     */
    public static void showFamilyGroupPage(){
        // Sent with no content each time this method is called. Whether switching back to the same
        // page sends it again depends on the caller.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_family_group_page"
        ));
        Logger.e("EventReport", "app_show_family_group_page");
    }

    /*
   localGroupPage 同城圈页面切换事件
     */
    public static void showLocalGroupPage(){
        // Same bare pattern as showFamilyGroupPage, under its own event name.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_local_group_page"
        ));
        Logger.e("EventReport", "app_show_local_group_page");
    }

    /*
   systemMessagePage 系统消息页面切换
     */
    public static void showSystemMessagePage(){
        // A bare page event, counted only by name.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_system_message_page"
        ));
        Logger.e("EventReport", "app_show_system_message_page");
    }

    /*
   popularityPage 人气页面切换的方法
     */
    public static void showPopularityPage(String from){
         // The entry point is reported under the key from. A null from yields {} as content rather
         // than a null field.
         JSONObject jsonObject=new JSONObject();
         try {
             jsonObject.put("from",from);
             // genEvent gets the JSON text as content and null as its third argument, the same
             // call shape used by every payload-carrying method here.
             EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                     "app_show_popularity_page",
                     jsonObject.toString(),
                     null));
             Logger.e("EventReport", "app_show_popularity_page");
         } catch (JSONException e) {
             e.printStackTrace();
         }
    }

    /*
    WithdrawalPage 用户提现页面切换上报
     */
    public static void showWithdrawalPage(String from){
        // The from key shows which screen opened the withdrawal page. With from = "mine" the
        // content is {"from":"mine"}.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("from",from);
            // Both the send and the log are skipped if building the payload throws, so this event
            // and its log line appear together or not at all.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "app_show_withdrawal_page",
                    jsonObject.toString(),
                    null));
            Logger.e("EventReport", "app_show_withdrawal_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    WithdrawalRulePage 提现规则页面上报
     */
    public static void showWithdrawalRulePage(){
        // Sent without content, so rule page views cannot be split by entry point.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_withdrawal_rule_page"
                      ));
        Logger.e("EventReport", "app_show_withdrawal_rule_page");
    }

    /*
    WithdrawalPage 用户点击提现按钮
     */
    public static void clickWithdrawalBtn(){
        // Records only that the button was pressed. The amount and the outcome are not part of
        // this event.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_click_withdrawal_btn"
        ));
        Logger.e("EventReport", "app_click_withdrawal_btn");
    }

    /*
   popularityRankingPage 切换到人气排行榜页面
     */
    public static void showPopularityRankingPage(){
        // A bare switch event for the ranking page.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_popularity_ranking_page"
        ));
        Logger.e("EventReport", "app_show_popularity_ranking_page");
    }

    /*
   withdrawalRecordPage 用户可以切换到提现记录页面
     */
    public static void showWithdrawalRecordPage(){
        // A bare switch event for the record page, with the name as the only data.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_withdrawal_record_page"
        ));
        Logger.e("EventReport", "app_show_withdrawal_record_page");
    }

    /*
   piggyBankPage 攒钱页面展示
     */
    public static void showPiggyBankPage(){
        // Shown and clicked events for this page are separate calls, so the caller must invoke
        // each one at its own moment.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_piggy_bank_page"
        ));
        Logger.e("EventReport", "app_show_piggy_bank_page");
    }

    /*
   piggyBankPage 点击攒钱页面按钮
     */
    public static void clickPiggyBankBtn(){
        // The click event carries no content, so clicks cannot be tied to a particular page view.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_click_piggy_bank_btn"
        ));
        Logger.e("EventReport", "app_click_piggy_bank_btn");
    }

    /*
       receiveRedPackage 展示领取红包的页面
     */
    public static void showReceiveRedPackage(String from){
        // The from key records which flow showed the red package page. A null from leaves the
        // content as {}.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("from",from);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "app_show_receive_red_package",
                    jsonObject.toString(),
                    null));
            Logger.e("EventReport", "app_show_receive_red_package");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
       点击打开红包
     */
    public static void clickOpenRedPackageBtn(){
        // Sent with no content, so only the count of opens is recorded, not their source.
        EventInit.getInstance().getEventCar().send(
                EventInfo.genEvent(
                        "app_click_open_red_package"
                )
        );
        Logger.e("EventReport", "app_click_open_red_package");
    }

    /*
    sendMessageBtn 点击发消息按钮
     */
    public static void clickSendMessageBtn(String from){
        // The from key records where the send button was pressed. The payload has no recipient or
        // message data.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("from",from);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "app_click_user_send_message_btn",
                    jsonObject.toString(),
                    null));
            Logger.e("EventReport", "app_click_user_send_message_btn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* show_answer_rule_page 答题规则页面显示
     */
    public static void showAnswerRulePage(){
        // A bare page event for the answer rule page.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_answer_rule_page"
        ));
        Logger.e("EventReport", "app_show_answer_rule_page");
    }

    /* show_answer_reward_rule_page 答题奖励规则页面显示
     */
    public static void showAnswerRewardRulePage(){
        // Separate from app_show_answer_rule_page, so the two rule pages are counted apart by
        // name.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_answer_reward_rule_page"
        ));
        Logger.e("EventReport", "app_show_answer_reward_rule_page");
    }
    /* show_start_answer_page 开始答题页面显示
     */
    public static void showStartAnswerPage(){
        // A bare page event sent each time the start answer page is shown through this call.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_start_answer_page"
        ));
        Logger.e("EventReport", "app_show_start_answer_page");
    }

    /* show_answer_last_winning_page 答题结果界面显示
     */
    public static void showAnswerLastWinningPage(){
        // The result page event carries no score or outcome, only its name.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_answer_last_winning_page"
        ));
        Logger.e("EventReport", "app_show_answer_last_winning_page");
    }

    /* click_continue_answer_btn 点击继续答题
     */
    public static void clickContinueAnswerPage(){
        // The event name ends in _btn while the method name ends in Page. The string sent is
        // app_click_continue_answer_btn.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_click_continue_answer_btn"
        ));
        Logger.e("EventReport", "app_click_continue_answer_btn");
    }

    /* click_receive_physical_power_btn 点击领取体力
     */
    public static void clickReceivePhysicalPowerPage(String from){
        // The from key records where the power was claimed. It is packed into JSON like the other
        // from values.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("from",from);
            // The event sent is app_click_receive_physical_power_btn with the from payload, and
            // filters downstream must use this name.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "app_click_receive_physical_power_btn",
                    jsonObject.toString(),
                    null));
            Logger.e("EventReport", "app_click_withdrawal_btn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* show_cancellation_page 切换到用户注销页面
     */
    public static void showCancellationPage(){
        // A bare page event for the cancellation page.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_show_cancellation_page"
        ));
        Logger.e("EventReport", "app_show_cancellation_page");
    }

    /* click_sound_switch 音效开关状态改变
     */
    public static void clickSoundSwitchBtn(boolean soundSwitch){
        // soundSwitch is a primitive boolean, so it can never be null and the key is always
        // present.
        JSONObject jsonObject=new JSONObject();
        try {
            // put stores a JSON boolean, not a string, so the content is {"soundSwitch":true} or
            // {"soundSwitch":false}.
            jsonObject.put("soundSwitch",soundSwitch);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "app_click_sound_switch",
                    jsonObject.toString(),
                    null));
            // The log line holds only the event name, so the new switch state is visible in the
            // sent content but not in the log.
            Logger.e("EventReport", "app_click_sound_switch");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* show_share_page 分享界面显示
     */
    public static void showSharePage(String from){
        // The from key records what opened the share page. A null from sends {}.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("from",from);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "app_show_share_page",
                    jsonObject.toString(),
                    null));
            Logger.e("EventReport", "app_show_share_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* click_share_btn 点击分享按钮
     */
    public static void clickShareBtn(String from){
        // Share clicks carry the same from key as showSharePage, so shows and clicks from one
        // source can be matched on that value.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("from",from);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "app_click_share_btn",
                    jsonObject.toString(),
                    null));
            Logger.e("EventReport", "app_click_share_btn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* click_cancel_share_btn 点击取消分享按钮
     */
    public static void clickCancelShareBtn(){
        // Cancel events carry no from value, so they cannot be matched to a particular share page
        // source.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                "app_click_cancel_share_btn"
        ));
        Logger.e("EventReport", "app_click_cancel_share_btn");
    }
    /***************    广告埋点记录    ********************/

    /*
   request_start_native_ad
       原生广告开始请求
         */
    public static void requestStartNativeAd(String adFrom,String adId){
        // Each ad method builds its payload from adFrom and adId under fixed keys. With adFrom =
        // "home" and adId = "123" the content holds "adFrom":"home" and "adId":"123", and the
        // order of the keys in the string is not fixed by this code.
        JSONObject jsonObject=new JSONObject();
        try {
            // A null adFrom or adId drops that key from the payload, yet the log line below still
            // prints the word null, because Java string concatenation turns null into "null".
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_start_native_ad",
                    jsonObject.toString(),
                    null
            ));
            // The log text joins the event name, 广告来源：, the source and 广告ID with the ID following
            // directly. For the example above it reads ad_request_start_native_ad  广告来源：home
            // 广告ID123.
            Logger.e("EventReport", "ad_request_start_native_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*   request_success_native_ad
      原生广告请求成功
      */
    public static void requestSuccessNativeAd(String adFrom,String adId){
        // Same payload keys as the start event, so start and success records can be paired on
        // adFrom and adId.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_success_native_ad",
                    jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_success_native_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*   adExposedNativeAd
     原生广告曝光
      */
    public static void adExposedNativeAd(String adFrom,String adId){
        // An exposure is sent only when the caller invokes this method. Nothing here checks that a
        // success event came first.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_native_ad_exposure",
                    jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_native_ad_exposure"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*   request_fail_native_ad content: adError
      原生广告请求失败
      adError  接口返回广告错误
      */
    public static void requestFailNativeAd(String adFrom,String adId,String adError){
        // The failure payload adds adError to the same two keys used by start and success.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            // A null adError removes the adError key, leaving only adFrom and adId in the content.
            jsonObject.put("adError",adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_fail_native_ad",
                    jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_fail_native_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
            // The error is logged through a second Logger call, indented by two spaces. If the
            // first call throws, neither line is written.
            Logger.e("EventReport", "  "+"错误："+adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*   request_start_feed_ad
    信息流广告开始请求
     */
    public static void requestStartFeedAd(String adFrom,String adId){
        // Feed ad events use the same keys as native ad events, so only the event name tells the
        // ad kinds apart.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_start_feed_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_start_feed_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*   request_success_feed_ad
   信息流广告请求成功
    */
    public static void requestSuccessFeedAd(String adFrom,String adId){
        // Pairs with ad_request_start_feed_ad on adFrom and adId.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_success_feed_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_success_feed_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*   request_fail_feed_ad content: adError
     信息流广告请求失败
     adError  接口返回广告错误
      */
    public static void requestFailFeedAd(String adFrom,String adId,String adError){
        // adError is the error text from the ad interface. It goes into the payload and onto the
        // second log line.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            jsonObject.put("adError",adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_fail_feed_ad",
                    jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_fail_feed_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
            Logger.e("EventReport", "  "+"错误："+adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*   adExposedFeedAd
    信息流广告曝光
     */
    public static void adExposedFeedAd(String adFrom,String adId){
        // The event name puts exposure last, ad_feed_ad_exposure, unlike the request events, which
        // start with ad_request_.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_feed_ad_exposure",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_feed_ad_exposure"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*   request_start_plug_screen_ad
    插屏广告开始请求
    */
    public static void requestStartPlugScreenAd(String adFrom,String adId){
        // Plug screen ad events follow the same start, success, fail and exposure set as the other
        // ad kinds.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_start_plug_screen_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_start_plug_screen_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    插屏广告请求成功
     */
    public static void requestSuccessPlugScreenAd(String adFrom,String adId){
        // Same two-key payload as the start event. The name is ad_request_success_plug_screen_ad.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_success_plug_screen_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_success_plug_screen_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    插屏广告请求失败
    adError  接口返回广告错误
     */
    public static void requestFailPlugScreenAd(String adFrom,String adId,String adError){
        // Three keys are sent, and the error text also goes to a second indented log line.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            jsonObject.put("adError",adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_fail_plug_screen_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_fail_plug_screen_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
            Logger.e("EventReport", "  "+"错误："+adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 插屏广告曝光
     */
    public static void adExposedPlugScreenAd(String adFrom,String adId){
        // An exposure event carries the same two keys, with no data on timing or duration.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_plug_screen_ad_exposure",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_plug_screen_ad_exposure"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    全屏视频广告开始请求
     */
    public static void requestStartFullVideoAd(String adFrom,String adId){
        // Full video ad events reuse the adFrom and adId payload with their own names.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_start_full_video_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_start_full_video_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

/*
    全屏视频广告请求成功
     */
    public static void requestSuccessFullVideoAd(String adFrom,String adId){
        // Pairs with the full video start event on adFrom and adId.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_success_full_video_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_success_full_video_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    全屏视频广告请求失败
     */
    public static void requestFailFullVideoAd(String adFrom,String adId,String adError){
        // adError is stored in the payload and logged on a second line. A null adError is left out
        // of the payload but printed as null in the log.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            jsonObject.put("adError",adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_fail_full_video_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_fail_full_video_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
            Logger.e("EventReport", "  "+"错误："+adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    全屏视频广告曝光
     */
    public static void adExposedFullVideoAd(String adFrom,String adId){
        // Exposure for full video ads. Nothing here links it to a request, apart from the shared
        // key values.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_full_video_ad_exposure",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_full_video_ad_exposure"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
       开屏广告
       开屏广告开始请求
    */
    public static void requestStartSplashAd(String adFrom,String adId){
        // Splash ad request start uses the same payload as every other ad kind.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_start_splash_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_start_splash_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
       开屏广告
       开屏广告请求成功
     */
    public static void requestSuccessSplashAd(String adFrom,String adId){
        // Sends ad_request_success_splash_ad with adFrom and adId.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_success_splash_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_success_splash_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
开屏广告
开屏广告请求失败
adError  接口返回广告错误
        */
    public static void requestFailSplashAd(String adFrom,String adId,String adError){
        // The failure payload holds adFrom, adId and adError. The error text is also logged
        // separately.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            jsonObject.put("adError",adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_fail_splash_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_fail_splash_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
            // This second log line starts with 错误： directly, without the two leading spaces used
            // by the other fail methods.
            Logger.e("EventReport", "错误："+adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
开屏广告
开屏广告曝光
 */
    public static void adExposedSplashAd(String adFrom,String adId){
        // Exposure for splash ads, with the shared two-key payload.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_splash_ad_exposure",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_splash_ad_exposure"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    视频广告
    激励视频广告开始请求
     */
    public static void requestStartRewardVideoAd(String adFrom,String adId){
        // Reward video request start. The payload is the same as for the other ad kinds.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_start_reward_video_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_start_reward_video_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    视频广告
    激励视频广告请求成功
     */
    public static void requestSuccessRewardVideoAd(String adFrom,String adId){
        // Pairs with the reward video start event on adFrom and adId.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_success_reward_video_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_success_reward_video_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    激励视频广告请求失败
     */
    public static void requestFailRewardVideoAd(String adFrom,String adId,String adError){
        // adError goes into the payload under its own key and is also written on a second log
        // line.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            jsonObject.put("adError",adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_request_fail_reward_video_ad",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_request_fail_reward_video_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
            Logger.e("EventReport", "  "+"错误："+adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    激励视频广告曝光
     */
    public static void adExposedRewardVideoAd(String adFrom,String adId){
        // Exposure for reward video ads. No reward amount or completion state is included.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_reward_video_ad_exposure",jsonObject.toString(),
                    null
            ));
            Logger.e("EventReport", "ad_reward_video_ad_exposure"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    点击广告
     */
    public static void adClickOnAd(String adFrom,String adId){
        // A single click event serves every ad kind. The payload has no ad kind field, so the kind
        // can only be inferred from adFrom and adId.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("adFrom",adFrom);
            jsonObject.put("adId",adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent(
                    "ad_click_on_ad",
                    jsonObject.toString(),
                    null
            ));
            // The log line uses the same layout as the other ad events, with the name first, then
            // the source and the ID.
            Logger.e("EventReport", "ad_click_on_ad"+ "  "+"广告来源："+adFrom+"  "+"广告ID"+adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    }
