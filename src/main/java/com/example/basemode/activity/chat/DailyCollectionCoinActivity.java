/*
 * Shows the piggy-bank daily claim screen: the user's money, today's coin figure, and either a
 * claim button or a countdown. initView reads three stored values, and the stored claimed flag
 * chooses between the two states. In the claimed state a TimeUtils countdown posts ticks to
 * mHandler, which redraws the hour, minute and second views. Tapping the claim area calls the win
 * endpoint; on success it stores the flag, updates UserManager's coin and money, switches to the
 * claimed state and restarts the countdown. onDestroy stops the countdown and clears the handler
 * queue.
 */
package com.example.basemode.activity.chat;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.basemode.R;
import com.example.basemode.activity.withdraw.WithDrawActivity;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.PiggyBankWinEntity;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.basemode.utils.span.SpannableStringUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.http.HttpRxListener;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.mirenor.mclibrary.utils.TimeUtils;
import com.mirenor.mclibrary.utils.currency.DateUtils;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * 每日领取金币
 */
public class DailyCollectionCoinActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imClose;
    private LinearLayout llyReceiveDiv;
    private LinearLayout linearWithdrawalDiv;
    private TextView tvVideoTips;
    private LinearLayout llyTimeDiv;
    private TextView tvHasBtn;

    /**
     * 是否领取过
     */
    private boolean hasReceived;
    //间隔时间
    private long mHour;//时分秒
    /**
     * mHour, mMin and mSecond only hold the parsed interval long enough to build the TimeUtils
     * instance in setTimeCountdown.
     */
    private long mMin;
    private long mSecond;

    /**
     * Read once from storage in initView and shown as today's amount; the claim response does not
     * update it.
     */
    private int todayCoin;
    private int yesCoin;
    private TextView tvHour, tvMinute, tvSecond;

    /**
     * Null until setTimeCountdown runs, which is why the handler and onDestroy check it; the
     * unclaimed state never creates one.
     */
    private TimeUtils timeUtils;

    /**
     * Bound to the main looper, so each tick's view updates run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //判断返回的数据
            switch (msg.what) {
                case TimeUtils.MSG_WHAT://循环发送倒计时
                    if (timeUtils != null) {
                        // Each MSG_WHAT tick advances the countdown through computeTime before the
                        // three fields are redrawn; hours and minutes get a trailing colon.
                        timeUtils.computeTime();
                        tvHour.setText(timeUtils.getHourTv() + ":");
                        tvMinute.setText(timeUtils.getMintTv() + ":");
                        tvSecond.setText(timeUtils.getSecondTv());
                        // When hours, minutes and seconds all reach zero, the countdown stops and
                        // the views switch to the claim-now layout.
                        if (timeUtils.getmSecond() == 0L && timeUtils.getmMin() == 0L && timeUtils.getmHour() == 0L) {
                            timeUtils.stop();
                            tvVideoTips.setVisibility(View.GONE);
                            llyTimeDiv.setVisibility(View.GONE);
                            tvHasBtn.setText("立即领取");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Left empty because the only request here supplies its own listener in getPiggyBankConfig.
     */
    @Override
    public void httpResponse(Object response, boolean success, int type) {

    }

    @Override
    public void initView() {
        imClose = findViewById(R.id.im_icon_close);
        llyReceiveDiv = findViewById(R.id.lly_receive_div);
        linearWithdrawalDiv = findViewById(R.id.linear_withdrawal_div);
        TextView tvMoneyText = findViewById(R.id.tv_money_number);//文字显示
        TextView tvTipes = findViewById(R.id.tv_tipes);//描述显示
        TextView tvTodayMoney = findViewById(R.id.tv_today_money);//今日领取金额

        tvVideoTips = findViewById(R.id.tv_video_tipe);//是否观看视频
        llyTimeDiv = findViewById(R.id.lly_time_div);//时间类型

        tvHasBtn = findViewById(R.id.tv_has_btn);//显示按钮文字
        tvHour = findViewById(R.id.tv_hour);//时间显示
        tvMinute = findViewById(R.id.tv_minute);//分显示
        tvSecond = findViewById(R.id.tv_second);//秒显示

        llyReceiveDiv.setOnClickListener(this);
        imClose.setOnClickListener(this);
        linearWithdrawalDiv.setOnClickListener(this);

        // With nothing stored, the flag defaults to true, so a first visit opens in the claimed
        // state with the countdown running; both coin values default to 0.
        hasReceived = SpMmkv.getBoolean("pig_has_received", true);
        todayCoin = SpMmkv.getInt("pig_today_coin", 0);
        yesCoin = SpMmkv.getInt("pig_yes_coin", 0);

        tvTodayMoney.setText(todayCoin + "");
        tvMoneyText.setText(UserManager.getInstance().getMoney());

        // Builds the two-line tip with white and yellow (#FFD908) runs that alternate phrase by
        // phrase.
        tvTipes.setText(SpannableStringUtils.getBuilder("每").setForegroundColor(Color.parseColor("#FFFFFF"))
                .append("观看一个视频").setForegroundColor(Color.parseColor("#FFD908"))
                .append("，都会有一笔").setForegroundColor(Color.parseColor("#FFFFFF"))
                .append("红包").setForegroundColor(Color.parseColor("#FFD908"))
                .append("存入存钱罐，").setForegroundColor(Color.parseColor("#FFFFFF"))
                .append("\n").append("记得").setForegroundColor(Color.parseColor("#FFFFFF"))
                .append("明天").setForegroundColor(Color.parseColor("#FFD908"))
                .append("来领哦！").setForegroundColor(Color.parseColor("#FFFFFF")).create());
        //是否领取过
        if (hasReceived) {
            tvVideoTips.setVisibility(View.VISIBLE);
            llyTimeDiv.setVisibility(View.VISIBLE);
            tvVideoTips.setText("无需观看广告");
            tvHasBtn.setText("明日可领");
            setTimeCountdown();
        } else {
            tvVideoTips.setVisibility(View.GONE);
            llyTimeDiv.setVisibility(View.GONE);
            tvHasBtn.setText("立即领取");
        }
    }

    @Override
    public void getDataListening() {
    }

    @Override
    public void showDataListening() {
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_daily_collection_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_icon_close:
                finish();
                break;
            case R.id.lly_receive_div:
                //点击存钱罐按钮数量
                DelayedTimeEventReportUtils.clickPiggyBankBtn();
                //获得存钱罐数据
                getPiggyBankConfig();
                break;
            case R.id.linear_withdrawal_div:
                //显示提现页面
                DelayedTimeEventReportUtils.showWithdrawalPage("piggy_bank");
                openActivity(DailyCollectionCoinActivity.this, WithDrawActivity.class);
                break;
        }
    }

    /**
     * 设置倒计时
     */
    private void setTimeCountdown() {
        // The countdown length is the interval between these two date strings in FORMAT_YMDHMS;
        // entries 3, 4 and 5 of the returned array are taken as hours, minutes and seconds.
        String startDate = DateUtils.getNow23HTimeString();
        String finishDate = DateUtils.getDateTime();
        //时间间隔
        int[] dateIntervalData = DateUtils.getTimeIntervalArray(startDate, finishDate, DateUtils.FORMAT_YMDHMS);
        // The zero padding does not change the parsed value: an entry of 7 becomes "07" and parses
        // to 7, and 25 parses to 25.
        mHour = Long.parseLong((dateIntervalData[3] > 10 ? dateIntervalData[3] + "" : "0" + dateIntervalData[3]));//时
        mMin = Long.parseLong((dateIntervalData[4] > 10 ? dateIntervalData[4] + "" : "0" + dateIntervalData[4]));//分
        mSecond = Long.parseLong((dateIntervalData[5] > 10 ? dateIntervalData[5] + "" : "0" + dateIntervalData[5]));//秒
        // Each call creates a fresh TimeUtils that posts its ticks to mHandler.
        timeUtils = new TimeUtils(mHour, mMin, mSecond);
        timeUtils.startRun(mHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown with the screen, so no tick reaches the finished activity.
        if (timeUtils != null) {
            timeUtils.stop();
        }
        // A null token clears every pending callback and message, including a tick already posted
        // but not yet handled.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 领取存钱罐接口
     */
    private void getPiggyBankConfig() {
        // If the path check fails or there is no SDK user id, the claim is dropped after a log
        // line and the screen is unchanged.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/piggybank/win")) {
            LogUtils.e("BaseActivity", "请求挟制了？/play/piggybank/win");
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            LogUtils.e("BaseActivity", "唯一ID为空了!");
            return;
        }
        Map<String, Object> params = RequestBodyUtils.getRequestMap("/play/piggybank/win");

        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(params);
        RequestBody body = RequestBodyUtils.getBody(params);
        //获取存钱罐配置
        Observable<BaseModel<PiggyBankWinEntity>> observable =
                RtRxOkHttp.getApiService(decryptManager).getPiggyBankWin(body);
        // An anonymous listener handles this reply, so the activity's own empty httpResponse plays
        // no part.
        RtRxOkHttp.getInstance().createRtRx(observable, new HttpRxListener() {
            @Override
            public void httpResponse(Object response, boolean success, int type) {
                // A failure, a null body, a non-200 code or null data returns early and leaves the
                // stored flag and the views untouched.
                if (success) {
                    BaseModel<PiggyBankWinEntity> baseModel = (BaseModel<PiggyBankWinEntity>) response;
                    if (baseModel == null) {
                        return;
                    }
                    if (baseModel.code != 200) {
                        return;
                    }
                    PiggyBankWinEntity data = baseModel.data;
                    if (data == null) {
                        return;
                    }
                    // Storing the flag makes the next initView open this screen in the claimed
                    // state.
                    SpMmkv.put("pig_has_received", true);
                    tvVideoTips.setVisibility(View.VISIBLE);
                    llyTimeDiv.setVisibility(View.VISIBLE);
                    tvVideoTips.setText("无需观看广告");
                    tvHasBtn.setText("明日可领");
                    //更新金币 金额
                    UserManager.getInstance().setCoin(data.getCoin());
                    UserManager.getInstance().setMoney(data.getMoney());

                    //开启倒计时
                    setTimeCountdown();
                }
            }
        }, 1);
    }
}
