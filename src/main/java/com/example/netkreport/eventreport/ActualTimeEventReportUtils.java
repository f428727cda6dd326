/*
 * Reports app lifecycle events (first activation, next-day retention, a daily event and cold
 * start) through EventInit's event sender. SpMmkv keys hold the activation times and record which
 * reports have finished. setActivationEventTime writes the times that firstActivation and
 * retentionActivation read, so it must run first; until then those two return without sending.
 * Static in-progress flags block repeat calls while a send is pending, and both callbacks clear
 * them. The persisted done state is written only after the sender answers.
 */
package com.example.netkreport.eventreport;

import android.os.Handler;
import android.os.Looper;

import com.mirenor.mclibrary.utils.SpMmkv;
import com.mirenor.mclibrary.utils.currency.DateUtils;
import com.xyz.event.EventInit;
import com.xyz.event.EventListener;
import com.xyz.event.bean.event.EventInfo;
import com.xyz.event.utils.Logger;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类  名：ActualTimeEventReportUtils
 * 描述：   实时事件上报（先上报，再修改沙盒 条件！）
 */
public class ActualTimeEventReportUtils {

    /** 首次激活、次留激活、当日日活事件是否正在上报  */
    private static boolean firstActivationReporting,retentionActivationReporting,todayProtectActivationReporting;

    /**
     * 描述：是否上报首次激活
     **/
    public static void firstActivation() {
        //沙盒获取 首次激活数据上报完成状态
        boolean is_first_activation_event = SpMmkv.getBoolean("is_first_activation_event", false);
        Logger.e("Activation","首次激活是否上报" +is_first_activation_event);
        Logger.e("Activation","首次激活是否正在上报" +firstActivationReporting);
        // The done key is set true only in onSuccess, so after one successful send every later
        // call stops here. A failed send leaves it false, and the next call tries again.
        if(is_first_activation_event)return;//上报完成，拦截
        // This flag covers the gap between the send and its callback, so a second call while a
        // request is pending does not send a duplicate.
        if (firstActivationReporting) {
            //事件正在上报时，拦截
            return;
        }

        //沙盒获取
        long sp_first_activation_time = SpMmkv.getLong("sp_first_activation_time", 0L);
        Logger.e("Activation","首次激活时间" + sp_first_activation_time);
        // A stored time of 0 (the default) means setActivationEventTime has not yet recorded first
        // activation, so there is nothing to report.
        if(sp_first_activation_time<=0) return;
        //首次激活 的有效上报截止时间
        long specifiedDayWeek = DateUtils.getSpecifiedDayWeek(sp_first_activation_time);
        Logger.e("Activation","首次激活上报有效时间：" + specifiedDayWeek);
        //符合条件要上报
        if (specifiedDayWeek > DateUtils.getDateTimeLong()) {
            // This is reached only while the cutoff from getSpecifiedDayWeek is later than
            // getDateTimeLong(). Once the cutoff passes, the event is never sent and the done key
            // stays false.
            Logger.e("Activation","首次激活上报有效时间内");
            JSONObject params = new JSONObject();
            try {
                params.put("firstActivationTime", sp_first_activation_time);
                // The flag is set after the put succeeds, so a JSONException leaves it false and
                // does not block later calls.
                firstActivationReporting=true;
                EventInit.getInstance().getEventCar().send(EventInfo.genEvent(BaseEventReportConfig.APP_USE_FIRST_ACTIVATION, params.toString(), new EventListener() {
                    @Override
                    public void onSuccess(String answer) {
                        SpMmkv.put("is_first_activation_event", true);
                        Logger.e("EventReport", BaseEventReportConfig.APP_USE_FIRST_ACTIVATION + answer);
                        firstActivationReporting=false;
                    }

                    @Override
                    public void onFail(String reason) {
                        // Writing false keeps the event eligible, so a later call before the
                        // cutoff sends it again.
                        SpMmkv.put("is_first_activation_event", false);
                        firstActivationReporting=false;
                        Logger.e("EventReport", BaseEventReportConfig.APP_USE_FIRST_ACTIVATION + reason + "失败");
                    }

                }));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 描述：次日激活
     **/
    public static void retentionActivation() {
        //沙盒获取 次日激活数据上报完成状态
        boolean sp_second_stay_activation_event = SpMmkv.getBoolean("sp_second_stay_activation_event", false);
        Logger.e("Activation","次留是否上报" +sp_second_stay_activation_event);
        Logger.e("Activation","次留是否正在上报" +retentionActivationReporting);

        if(sp_second_stay_activation_event)return;//上报完成，拦截
        //事件正在上报条件拦截
        if (retentionActivationReporting) return;
        //沙盒获取
        long secondStayActivationTime = SpMmkv.getLong("sp_second_stay_activation_time", 0L);
        Logger.e("Activation","次留激活时间" + secondStayActivationTime);
        if(secondStayActivationTime<=0) return;
        //算上报有效截止时间
        long specifiedDayWeek = DateUtils.getSpecifiedDayWeek(secondStayActivationTime);
        Logger.e("Activation","次留激活上报有效时间：" + specifiedDayWeek);
        //当前时间 在 有效上报截点之前
        if (specifiedDayWeek > DateUtils.getDateTimeLong()) {
            // The send waits a random 0 to 59,999 ms; for example, a draw of 12,345 posts it about
            // 12 s later.
            int delayMillis = new Random().nextInt(60000);
            // The flag is set before posting, not inside the runnable, so calls made during the
            // random delay are already blocked.
            retentionActivationReporting= true;
            // Looper.myLooper() returns the calling thread's looper, so the caller must be on a
            // thread that has one. The runnable then runs on that same thread.
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.e("Activation","次留激活上报有效时间内");
                    JSONObject params = new JSONObject();
                    try {
                        params.put("secondStayActivationTime", secondStayActivationTime);
                        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(BaseEventReportConfig.APP_USE_RETENTION_ACTIVATION, params.toString(), new EventListener() {
                            @Override
                            public void onSuccess(String answer) {
                                SpMmkv.put("sp_second_stay_activation_event", true);
                                retentionActivationReporting= false;
                                Logger.e("EventReport", BaseEventReportConfig.APP_USE_RETENTION_ACTIVATION + answer);
                            }
                            @Override
                            public void onFail(String reason) {
                                // As with first activation, writing false keeps the event
                                // retryable on the next call.
                                SpMmkv.put("sp_second_stay_activation_event", false);
                                retentionActivationReporting= false;
                                Logger.e("EventReport", BaseEventReportConfig.APP_USE_RETENTION_ACTIVATION + "失败==" + reason);
                            }
                        }));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, delayMillis);
        }
    }


    /**
     * Sends one parameterless cold-start event on every call; no stored key or flag limits it, and
     * both callbacks only log.
     */
    public static void coldStartApp() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(BaseEventReportConfig.APP_USE_COLD_START, new EventListener() {
            @Override
            public void onSuccess(String answer) {
                Logger.e("EventReport", BaseEventReportConfig.APP_USE_COLD_START + answer);
            }

            @Override
            public void onFail(String reason) {
                Logger.e("EventReport", BaseEventReportConfig.APP_USE_COLD_START + reason + "失败");
            }
        }));
    }

    /**
     * Sends the daily event at most once per stored window. On success the key moves to
     * getNow23HTimeLong(), and the check below lets a new send through only after
     * getDateTimeLong() passes that value. A failure stores nothing and clears the flag, so the
     * next call retries after its own random delay. As with retentionActivation, the caller's
     * thread needs a Looper.
     */
    public static void todayProtectActivation() {
        //沙盒获取
        long sp_today_cold_time = SpMmkv.getLong("sp_today_cold_time", 0L);
        Logger.e("EventTimeReport", "当日日活时间：" + sp_today_cold_time);
        //当天只上报一次！
        if (sp_today_cold_time < DateUtils.getDateTimeLong() && !todayProtectActivationReporting) {
            int delayMillis = new Random().nextInt(60000);
            todayProtectActivationReporting = true;
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventInit.getInstance().getEventCar().send(EventInfo.genEvent(BaseEventReportConfig.APP_USE_TODAY_PROTECT_ACTIVATION, new EventListener() {
                        @Override
                        public void onSuccess(String answer) {
                            Logger.e("EventReport", BaseEventReportConfig.APP_USE_TODAY_PROTECT_ACTIVATION + answer);
                            // The window advances only here, after the sender confirms.
                            SpMmkv.put("sp_today_cold_time", DateUtils.getNow23HTimeLong());//记录上报时间
                            todayProtectActivationReporting = false;
                        }

                        @Override
                        public void onFail(String reason) {
                            todayProtectActivationReporting = false;
                            Logger.e("EventReport", BaseEventReportConfig.APP_USE_TODAY_PROTECT_ACTIVATION + reason);
                        }
                    }));
                }
            }, delayMillis);
        }
    }


    /**
     * When no first-activation time is stored, it stores the current time and returns without
     * touching retention. Retention can therefore be recorded no earlier than a later call. After
     * that, it formats the stored stamp as FORMAT_Y_M_D and asks DateUtils for the following day.
     * Retention is stored only on a call whose getTimeToday() equals that string. Once stored, it
     * is never overwritten.
     */
    public static void setActivationEventTime() {
        long sp_first_activation_time = SpMmkv.getLong("sp_first_activation_time", 0L);
        //初次激活日期 获取
        long sp_second_stay_activation_time = SpMmkv.getLong("sp_second_stay_activation_time", 0L);
        //次留数据 获取
        Logger.e("Activation", "首次激活日期" + sp_first_activation_time);
        Logger.e("Activation", "次留激活日期" + sp_second_stay_activation_time);

        if (sp_first_activation_time <=0){
             //第一次用户进入app 获取激活信息
            //判断首次激活时间 是否存在；不存在，记录首次激活时间
            SpMmkv.put("sp_first_activation_time", DateUtils.getDateTimeLong());
        }else{
            //首次激活日期
            String dayTime = DateUtils.stampToDate(sp_first_activation_time, DateUtils.FORMAT_Y_M_D);
            //次留激活有效日期
            String specifiedDayAfter = DateUtils.getSpecifiedDayAfter(dayTime);

            Logger.e("Activation", "次留激活日期" + dayTime);
            Logger.e("Activation", "次留有效日期" + specifiedDayAfter);

            // The equals check requires getSpecifiedDayAfter and getTimeToday to produce the same
            // text format; any difference means no match, and retention is never recorded.
            if (sp_second_stay_activation_time<=0){
                //符合 有数据 & 次留有效日期 与 今天的时间相同
                if (specifiedDayAfter.equals(DateUtils.getTimeToday())){
                    //记录次留激活时间
                    SpMmkv.put("sp_second_stay_activation_time",DateUtils.getDateTimeLong());
                }
            }
        }
    }


}
