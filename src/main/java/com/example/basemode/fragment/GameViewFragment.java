/*
 * Drives the entry screen of a ranked answer game. It shows a prize pool, a stamina counter that
 * gains a point whenever its refill countdown reaches zero, a reward countdown, the player's own
 * rank and a leaderboard. initView binds the views and calls initData, which sends the config and
 * ranking requests. Every response returns through httpResponse, which apiType 1, 2 or 3 routes to
 * config, ranking or stamina handling. The first config response starts a repeating timer whose
 * messages reach mHandler, which ticks both countdowns on the shared rankConfigEntity and redraws
 * through upData. Tapping start opens GameActivity when stamina covers the cost, and otherwise
 * plays a rewarded video whose reward requests more stamina.
 */
package com.example.basemode.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.example.basemode.MainActivity;
import com.example.basemode.R;
import com.example.basemode.activity.GameActivity;
import com.example.basemode.ad.reward.RewardInstance;
import com.example.basemode.ad.reward.RewardLoadListener;
import com.example.basemode.ad.reward.RewardManager;
import com.example.basemode.ad.reward.RewardShowListener;
import com.example.basemode.adapter.game.GameHistoryListAdapter;
import com.example.basemode.base.BaseLazyFragment;
import com.example.basemode.dialog.GameAwardConfigDialog;
import com.example.basemode.dialog.GameHistoryRankDialog;
import com.example.basemode.dialog.GameRuleDialog;
import com.example.basemode.entity.GetRankConfigEntity;
import com.example.basemode.entity.GetRankListEntity;
import com.example.basemode.entity.UpDateGameStrengthEntity;
import com.example.basemode.event.UpdateScoreEvent;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.GlideImageUtils;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.MyTimeTaskUtils;
import com.mirenor.mclibrary.utils.currency.DateUtils;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameViewFragment extends BaseLazyFragment {

    private static final String TAG = "GameViewFragment";
    /**
     * State shared by the UI and the timer; it is null until the first successful config response,
     * and mHandler, upData and startGame mutate or read its strength, remailTime and downTime
     * fields in place.
     */
    private GetRankConfigEntity rankConfigEntity;
    private TextView tvTotalBonus;
    private TextView tvStartLightningNum;
    private TextView tvLightningTime;
    private TextView tvLightningNum;
    private TextView tvRewardCountdownNum;
    private RecyclerView mRecyclerView;
    /**
     * Stays null until the first config arrives; onDestroyView stops it and sets it back to null,
     * so httpResponse can create a fresh timer for a new view.
     */
    private MyTimeTaskUtils myTimeTaskUtils;
    private boolean isTimeEnd = false;
    private LinearLayout llGameLightning;
    private List<GetRankListEntity.AnswerRanking> rankList;
    private GetRankListEntity.OwnRanking ownRanking;
    private TextView tvRealRank, tvRealFamily, tvRealScore, tvRealBonus, tvLastBonus;
    private ImageView ivRealPhoto;
    /**
     * Seconds left on the reward countdown; upData loads it from downTime and each tick decrements
     * it.
     */
    private int realCountdownNum;
    private View startGame;
    private ImageView ivStartGameNoPower;
    private FrameLayout ffStartGame;
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_game_view;
    }

    /**
     * Bound to the main looper so that view updates made from timer messages run on the UI thread;
     * only messages with what == 0, the value passed to the timer's start, do any work.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Example: with 3 seconds left the tick stores 2 both here and in downTime, so a
                // later upData call reloads 2 rather than an older value.
                if (realCountdownNum > 0) {
                    realCountdownNum -= 1;
                    rankConfigEntity.setDownTime(realCountdownNum);
                    tvRewardCountdownNum.setText("" + DateUtils.FormateSSLongToTime(realCountdownNum));
                } else {
                    // isTimeEnd is set only here, so this fragment refetches the config at most
                    // once when the reward countdown runs out. upData() then reloads
                    // realCountdownNum from the new downTime.
                    if(!isTimeEnd){
                        getRankConfig();
                        isTimeEnd = true;
                    }
                }
                // remailTime counts the seconds to the next stamina point and is shown as "00:ss",
                // padded below 10; for example, 7 becomes 6 and shows "00:06", while 12 becomes 11
                // and shows "00:11".
                if (rankConfigEntity.getRemailTime() > 0) {
                    rankConfigEntity.setRemailTime(rankConfigEntity.getRemailTime() - 1);
                    if (rankConfigEntity.getRemailTime() < 10) {
                        tvLightningTime.setText("00:" + "0" + rankConfigEntity.getRemailTime());
                    } else {
                        tvLightningTime.setText("00:" + rankConfigEntity.getRemailTime());
                    }
                } else {
                    // At zero the refill countdown restarts from strengthTime and stamina rises by
                    // one; upData then clamps any value above strengthLimit, so at 5/5 the tick
                    // produces 6 and upData sets it back to 5.
                    rankConfigEntity.setRemailTime(rankConfigEntity.getStrengthTime());
                    rankConfigEntity.setStrength(rankConfigEntity.getStrength() + 1);
                    upData();
                }
            }
        }
    };

    @Override
    public void getDataListening() {

    }

    @Override
    public void showDataListening() {

    }

    /**
     * Every response first dismisses the loading indicator; a null model or a code other than 200
     * returns without touching the current state or views.
     */
    @Override
    public void httpResponse(Object entity, boolean success, int apiType) {
        dismissLoading();
        if (apiType == 1) {
            BaseModel bm = (BaseModel) entity;
            if (bm == null || bm.code != 200) return;
            rankConfigEntity = (GetRankConfigEntity) bm.data;
            if (rankConfigEntity != null) {
                upData();
                // The timer is created once per view. Later config refreshes replace
                // rankConfigEntity, which the existing tick then reads, so no second timer is
                // started.
                if(myTimeTaskUtils == null){
                    myTimeTaskUtils = new MyTimeTaskUtils(1000, 1000);
                    myTimeTaskUtils.start(mHandler, 0);
                }
            }
        }
        if (apiType == 2) {
            BaseModel bm = (BaseModel) entity;
            if (bm == null || bm.code != 200) return;
            // A new adapter is built on every ranking response, replacing the previous list
            // wholesale rather than diffing it.
            rankList = ((GetRankListEntity) bm.data).getAnswerRanking();
            ownRanking = ((GetRankListEntity) bm.data).getOwnRanking();
            if (rankList != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
                GameHistoryListAdapter adapter = new GameHistoryListAdapter(rankList);
                mRecyclerView.setAdapter(adapter);
            }
            if (ownRanking != null) {
                // A ranking number of 0 means the player is not ranked, so the label text is shown
                // instead of a number.
                if (ownRanking.getRankingNum() == 0) {
                    tvRealRank.setText("未上榜");
                } else {
                    tvRealRank.setText("" + ownRanking.getRankingNum());
                }
                GlideImageUtils.setImage(getContext(), ownRanking.getIcon(), ivRealPhoto);
                tvRealFamily.setText(ownRanking.getNickName());
                tvRealScore.setText("" + ownRanking.getIntegralNum());
                // The reward amount is divided by 100 before display, the same scaling upData
                // applies to the total bonus.
                tvRealBonus.setText("" + ownRanking.getRewardMoney() / 100);
            }

        }
        if (apiType == 3) {
            BaseModel bm = (BaseModel) entity;
            if (bm == null || bm.code != 200) return;
            // The server's stamina value replaces the local count rather than adding to it; upData
            // then redraws and may clamp it to the limit.
            toastMsg("体力+" + ((UpDateGameStrengthEntity) bm.data).getWinStrength());
            rankConfigEntity.setStrength(((UpDateGameStrengthEntity) bm.data).getStrength());
            upData();
        }
    }

    /**
     * Delivered on the main thread. This re-enables the start button, shows the new score and
     * refetches the config and ranking, so the countdowns restart from the server's values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataScore(UpdateScoreEvent updateScoreEvent) {
        if (updateScoreEvent != null) {
            startGame.setClickable(true);
            tvRealScore.setText("" + updateScoreEvent.score);
            getRankConfig();
            getRankList();
        }
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber is registered twice, so registration is guarded
        // in case initView runs again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvTotalBonus = layoutView.findViewById(R.id.tv_enter_real_total_bonus);
        tvStartLightningNum = layoutView.findViewById(R.id.tv_enter_start_lightning_num);
        tvLightningTime = layoutView.findViewById(R.id.tv_enter_lightning_time);
        tvLightningNum = layoutView.findViewById(R.id.tv_enter_lightning_num);
        tvRewardCountdownNum = layoutView.findViewById(R.id.tv_enter_reward_countdown_num);
        llGameLightning = layoutView.findViewById(R.id.ll_game_lightning);
        //实时排名
        tvRealRank = layoutView.findViewById(R.id.tv_enter_real_rank);
        ivRealPhoto = layoutView.findViewById(R.id.iv_enter_real_photo);
        tvRealFamily = layoutView.findViewById(R.id.tv_enter_real_family);
        tvRealScore = layoutView.findViewById(R.id.tv_enter_real_score);
        tvRealBonus = layoutView.findViewById(R.id.tv_enter_real_bonus);
        tvLastBonus = layoutView.findViewById(R.id.tv_enter_last_bonus);
        // Each of the three info click handlers below opens its dialog and reports a matching
        // page-view event.
        tvLastBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameHistoryRankDialog gameHistoryRankDialog = new GameHistoryRankDialog(getActivity());
                gameHistoryRankDialog.show();
                DelayedTimeEventReportUtils.showAnswerLastWinningPage();
            }
        });

        layoutView.findViewById(R.id.ll_game_total_bonus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameAwardConfigDialog gameDialog = new GameAwardConfigDialog(getActivity());
                gameDialog.show();
                DelayedTimeEventReportUtils.showAnswerRewardRulePage();
            }
        });

        layoutView.findViewById(R.id.tv_enter_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameRuleDialog gameRuleDialog = new GameRuleDialog(getActivity());
                gameRuleDialog.show();
                DelayedTimeEventReportUtils.showAnswerRulePage();
            }
        });

        ivStartGameNoPower = layoutView.findViewById(R.id.iv_enter_start_game);
        ffStartGame = layoutView.findViewById(R.id.ff_enter_strat_game);
        startGame = layoutView.findViewById(R.id.fl_enter_start);
        startGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button for 500 ms so that a double tap cannot open two game screens
                // or start two ad flows.
                startGame.setClickable(false);
                startGame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startGame.setClickable(true);
                    }
                },500);
                startGame();
            }
        });
        mRecyclerView = layoutView.findViewById(R.id.enter_list_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();
    }

    /**
     * strengthExertion is the stamina one game costs, so the start button is swapped for the
     * no-power image whenever the current strength is below it.
     */
    private void startGamePowerShow(){
        if(rankConfigEntity.getStrength() < rankConfigEntity.getStrengthExertion()){
            ivStartGameNoPower.setVisibility(View.VISIBLE);
            ffStartGame.setVisibility(View.GONE);
        }else{
            ivStartGameNoPower.setVisibility(View.GONE);
            ffStartGame.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Before the first config arrives, taps do nothing.
     */
    private void startGame() {
        if(rankConfigEntity == null){
            return;
        }
        if(rankConfigEntity.getStrength() < rankConfigEntity.getStrengthExertion()){
            showReward();
            DelayedTimeEventReportUtils.clickReceivePhysicalPowerPage("game_game_start");
        }else{
            Intent intent = new Intent(getContext(), GameActivity.class);
            // The per-game cost is passed under the extra key "StrengthExertion" for GameActivity
            // to read.
            intent.putExtra("StrengthExertion",rankConfigEntity.getStrengthExertion());
            startActivity(intent);
            DelayedTimeEventReportUtils.showStartAnswerPage();
        }
    }

    /**
     * Gets the reward manager registered under MainActivity's canonical name. If an ad is ready it
     * is shown at once; otherwise one is loaded first and shown when the load completes. Both
     * paths request stamina only after the closed callback sees that the reward was granted.
     */
    private void showReward() {
        RewardManager rewardManager =
                RewardInstance.getInstance().getRewardManager(MainActivity.class.getCanonicalName());
        if (rewardManager == null) return;
        // A one-element array works as a mutable flag, because anonymous listeners can capture
        // only effectively final locals; onReward sets it and the closed callback reads it.
        boolean[] isReward = {false};
        if (rewardManager.isADReady()) {
            rewardManager.showAD(getActivity(),new RewardShowListener() {
                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    DelayedTimeEventReportUtils.adExposedRewardVideoAd("game_fragment","YOUR_PLACEMENT_ID");
                }
                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {}
                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {}
                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    if (isReward[0]) {
                        getGameStrength();
                    }
                    // Preloads the next ad after this one closes, so that the next tap can take
                    // the ready branch.
                    rewardManager.loadAD();
                }
                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    DelayedTimeEventReportUtils.adClickOnAd("game_fragment","YOUR_PLACEMENT_ID");
                }
                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    isReward[0] = true;
                }
                @Override
                public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isCallback) {
                }
            });
        } else {
            // Not-ready path: this reports the request, loads the ad and shows it from the loaded
            // callback with the same reward handling.
            DelayedTimeEventReportUtils.requestStartRewardVideoAd("game_fragment_start","YOUR_PLACEMENT_ID");
            rewardManager.loadAD(getActivity(),new RewardLoadListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    DelayedTimeEventReportUtils.requestSuccessRewardVideoAd("game_fragment","YOUR_PLACEMENT_ID");
                    rewardManager.showAD(getActivity(),new RewardShowListener() {
                        @Override
                        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                            DelayedTimeEventReportUtils.adExposedRewardVideoAd("preloading_game_fragment","YOUR_PLACEMENT_ID");
                        }
                        @Override
                        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {}
                        @Override
                        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {}
                        @Override
                        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                            if (isReward[0]) {
                                getGameStrength();
                            }
                            rewardManager.loadAD();
                        }
                        @Override
                        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                            DelayedTimeEventReportUtils.adClickOnAd("preloading_game_fragment","YOUR_PLACEMENT_ID");
                        }
                        @Override
                        public void onReward(ATAdInfo atAdInfo) {
                            isReward[0] = true;
                        }
                        @Override
                        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isCallback) {
                        }
                    });
                }
                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    // A failed load only shows a retry message and reports the error; stamina is
                    // left unchanged.
                    toastMsg("视频获取失败，再试一次");
                    DelayedTimeEventReportUtils.requestFailRewardVideoAd("game_fragment_start","YOUR_PLACEMENT_ID",adError.getFullErrorInfo());
                }
            });
        }
    }

    /**
     * Redraws every config-driven view from rankConfigEntity and resynchronises realCountdownNum
     * with downTime; every config, stamina or refill change ends up here.
     */
    private void upData() {
        String totalBonus = "";
        try {
            // The total bonus is scaled down by 100, so a value of 150000 shows as 1500 yuan; if
            // parsing fails the text stays empty and only the currency unit is shown.
            totalBonus = "" + Integer.parseInt(rankConfigEntity.getTotalBonus() + "") / 100;
        } catch (Exception e) {
        }
        tvTotalBonus.setText(totalBonus + "元");
        tvStartLightningNum.setText("" + rankConfigEntity.getStrengthExertion());
        // There are three cases: at the limit the refill timer is hidden; between zero and the
        // limit it is shown; any other value, negative or above the limit, is reset to the limit
        // and drawn like the full case.
        if (rankConfigEntity.getStrength() == rankConfigEntity.getStrengthLimit()) {
            tvLightningNum.setText(rankConfigEntity.getStrength() + "/" + rankConfigEntity.getStrengthLimit());
            tvLightningTime.setVisibility(View.GONE);
            llGameLightning.setBackgroundResource(R.drawable.enter_white_background_circle);
        } else if (rankConfigEntity.getStrength() < rankConfigEntity.getStrengthLimit() && rankConfigEntity.getStrength() >= 0) {
            tvLightningNum.setText(rankConfigEntity.getStrength() + "/" + rankConfigEntity.getStrengthLimit());
            tvLightningTime.setVisibility(View.VISIBLE);
            llGameLightning.setBackgroundResource(R.drawable.enter_background_circle);
        } else {
            rankConfigEntity.setStrength(rankConfigEntity.getStrengthLimit());
            tvLightningNum.setText(rankConfigEntity.getStrength() + "/" + rankConfigEntity.getStrengthLimit());
            tvLightningTime.setVisibility(View.GONE);
            llGameLightning.setBackgroundResource(R.drawable.enter_white_background_circle);
        }
        // Runs after the clamp so that the start button reflects the corrected strength.
        startGamePowerShow();
        if (rankConfigEntity.getRemailTime() < 10) {
            tvLightningTime.setText("00:" + "0" + rankConfigEntity.getRemailTime());
        } else {
            tvLightningTime.setText("00:" + rankConfigEntity.getRemailTime());
        }
        // The reward countdown restarts from downTime, which the tick keeps current, so redraws
        // triggered by strength changes do not set it back.
        tvRewardCountdownNum.setText(DateUtils.FormateSSLongToTime(rankConfigEntity.getDownTime()) + "");
        realCountdownNum = rankConfigEntity.getDownTime();
    }

    /**
     * Visibility changes are only logged; refreshing is left to initData and the score events.
     */
    @Override
    protected void onVisible() {
        LogUtils.e(TAG, "可见");
    }

    @Override
    protected void onInvisible() {
        LogUtils.e(TAG, "不可见");
    }

    private void initData() {
        getRankConfig();
        getRankList();
    }

    /**
     * Sends a request only when the key passes the HTTP action check and the SDK uid is non-empty;
     * otherwise it returns silently, so no response arrives and the views keep their last values.
     * The decrypt manager and body are both built from the same prepared map, and the result
     * returns to httpResponse as apiType 1.
     */
    private void getRankConfig() {
        String keyStr = "/play/answer/config";
        if(!EventInit.getInstance().getHttpCar().checkHttpAction(keyStr)){
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            LogUtils.e(TAG, "唯一ID为空了!");
            return;
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap = RequestBodyUtils.getRequestMap(keyStr, paramMap);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(paramMap);
        RequestBody body = RequestBodyUtils.getBody(paramMap);
        Observable<BaseModel<GetRankConfigEntity>> observable = RtRxOkHttp.getApiService(decryptManager).getRankConfig(body);
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    private void getRankList() {
        String keyStr = "/play/answer/listRanking";
        if(!EventInit.getInstance().getHttpCar().checkHttpAction(keyStr)){
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) { return; }
        Map<String, Object> paramMap = new HashMap<>();
        // The ranking request's only own parameter is type "1"; RequestBodyUtils adds the common
        // fields.
        paramMap.put("type", "1");
        paramMap = RequestBodyUtils.getRequestMap(keyStr, paramMap);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(paramMap);
        RequestBody body = RequestBodyUtils.getBody(paramMap);
        Observable<BaseModel<GetRankListEntity>> observable = RtRxOkHttp.getApiService(decryptManager).getRankList(body);
        RtRxOkHttp.getInstance().createRtRx(observable, this, 2);
    }

    /**
     * Called only after a granted reward video. It uses the same gates as the other requests, and
     * its response reaches httpResponse as apiType 3.
     */
    private void getGameStrength() {
        String keyStr = "/play/answer/strength";
        if(!EventInit.getInstance().getHttpCar().checkHttpAction(keyStr)){
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            LogUtils.e(TAG, "唯一ID为空了!");
            return;
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap = RequestBodyUtils.getRequestMap(keyStr, paramMap);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(paramMap);
        RequestBody body = RequestBodyUtils.getBody(paramMap);
        Observable<BaseModel<UpDateGameStrengthEntity>> observable = RtRxOkHttp.getApiService(decryptManager).getGameStrength(body);
        RtRxOkHttp.getInstance().createRtRx(observable, this, 3);
    }

    /**
     * Unregistering here stops score events from reaching views after the layout is torn down, and
     * the tick stops with them; a new view's first config starts it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (myTimeTaskUtils != null) {
            myTimeTaskUtils.stop();
            myTimeTaskUtils = null;
        }
    }
}
