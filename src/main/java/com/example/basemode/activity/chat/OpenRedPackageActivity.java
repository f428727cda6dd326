/*
 * Shows a red-package opening dialog for one chat message, plays a rewarded video, then claims the
 * package from the server and hands the result to ReceiveRedPackageSuccessActivity.
 * startOpenRedPackageActivity packs the message id, sender name, sender head and an input type
 * into extras, and initView reads them back. Tapping the open button runs showReward, which either
 * plays a cached ad or loads one first. When the ad closes, a frame animation starts and
 * receiveRedPackage runs 1500 ms later; a valid reply opens the success screen and finishes this
 * one. If the ad fails to load, the success screen opens without claim data.
 */
package com.example.basemode.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.example.basemode.MainActivity;
import com.example.basemode.R;
import com.example.basemode.ad.AdConstant;
import com.example.basemode.ad.reward.RewardInstance;
import com.example.basemode.ad.reward.RewardLoadListener;
import com.example.basemode.ad.reward.RewardManager;
import com.example.basemode.ad.reward.RewardShowListener;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.ReceiveRedPackageEntity;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.http.HttpRxListener;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.app.DataBasic;
import com.mirenor.mclibrary.utils.GlideImageUtils;
import com.mirenor.mclibrary.utils.LogUtils;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class OpenRedPackageActivity extends BaseActivity {
    /**
     * Log tag for the guard messages in receiveRedPackage; showReward logs under the literal "TAG"
     * instead.
     */
    private static final String TAG = "OpenRedPackageDialog";

    private String mMessageId;
    private String mUserName;
    private String mUserHead;
    /**
     * Copied from the "input_type" extra, defaulting to 0; only the value 2 makes a closed ad add
     * one to the stored user receive count.
     */
    private int inputType;

    /**
     * Set from the animation image's drawable when an ad closes and null until then, so onDestroy
     * and the claim callback check it before stopping it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Weak handle to this activity, made in initView and passed as the activity argument to the
     * reward manager's load and show calls.
     */
    private WeakReference<OpenRedPackageActivity> mRef;
    private ImageView imOpenRedAnime;
    private ImageView imOpenRedBtn;

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_open_red_pack;
    }

    @Override
    public void initView() {
        // The keys read here match those written by startOpenRedPackageActivity. A missing message
        // id leaves mMessageId null, and receiveRedPackage then returns without a request.
        Intent intent = getIntent();
        mMessageId = intent.getStringExtra("message_id");
        mUserName = intent.getStringExtra("user_name");
        mUserHead = intent.getStringExtra("user_head");
        inputType = intent.getIntExtra("input_type", 0);

        mRef = new WeakReference<>(this);

        TextView tvUserName = findViewById(R.id.tv_user_nike_name);
        ImageView imUserHead = findViewById(R.id.im_user_head_image);
        ImageView imCloseDialog = findViewById(R.id.im_close_dialog);
        imOpenRedBtn = findViewById(R.id.im_open_red_btn);
        imOpenRedAnime = findViewById(R.id.im_open_red_anime);

        imCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenRedPackageActivity.this.finish();
            }
        });
        imOpenRedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled at once so that a double tap cannot start two ad loads or
                // two claims. It is enabled again when the ad fails to load or play, or after a
                // successful claim.
                imOpenRedBtn.setClickable(false);
                //上报延时事件
                DelayedTimeEventReportUtils.clickOpenRedPackageBtn();

                showReward();
            }
        });

        tvUserName.setText(mUserName);
        GlideImageUtils.setImage(this, mUserHead, imUserHead);

        // The close icon becomes visible 3000 ms after initView, posted on the main looper; until
        // then its visibility is whatever the layout sets.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imCloseDialog.setVisibility(View.VISIBLE);
            }
        }, 3000);
        // The open button starts enabled; the click handler disables it before each attempt.
        imOpenRedBtn.setClickable(true);
    }

    /**
     * Entry point for other screens: the four arguments become extras under the same keys that
     * initView reads.
     */
    public static void startOpenRedPackageActivity(Context context, String messageId, String userName, String userHead, int inputType) {
        Intent openRedIntent = new Intent(context, OpenRedPackageActivity.class);
        openRedIntent.putExtra("message_id", messageId);
        openRedIntent.putExtra("user_name", userName);
        openRedIntent.putExtra("user_head", userHead);
        openRedIntent.putExtra("input_type", inputType);
        context.startActivity(openRedIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the frame animation if an ad close started it, then drops the reference.
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            animationDrawable = null;
        }
    }

    private void showReward() {
        // The reward manager is looked up under MainActivity's canonical name, so this screen
        // shares whatever manager is registered for that key. If none is found, the method returns
        // and nothing is shown.
        RewardManager rewardManager = RewardInstance.getInstance().getRewardManager(MainActivity.class.getCanonicalName());
        if (rewardManager == null) {
            return;
        }
        // Two paths. A ready ad is shown at once, and its events are reported with the
        // "preloading_open_red_package" label. Otherwise the ad is requested first, and every
        // event is reported under "open_red_package".
        if (rewardManager.isADReady()) {
            LogUtils.e("TAG", "缓存播放");
            rewardManager.showAD(mRef.get(), new RewardShowListener() {

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    //上报延时事件
                    DelayedTimeEventReportUtils.adExposedRewardVideoAd("preloading_open_red_package",
                            AdConstant.PROD_REWARD_AL);
                }

                @Override
                public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    //上报延时事件
                    DelayedTimeEventReportUtils.adClickOnAd("preloading_open_red_package",
                            AdConstant.PROD_REWARD_AL);
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    // A playback failure re-enables the button so the user can tap again; no claim
                    // is made.
                    imOpenRedBtn.setClickable(true);
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    // Only input type 2 counts toward the stored receive number, which is read,
                    // incremented and written back; for example, 4 becomes 5.
                    if (inputType == 2) {
                        //累加用户领取次数
                        int userReceiveNumber = DataBasic.getInstance(OpenRedPackageActivity.this).getUserReceiveNumber();
                        userReceiveNumber++;
                        DataBasic.getInstance(OpenRedPackageActivity.this).setUserReceiveNumber(userReceiveNumber);
                    }

                    // The button is swapped for the animation image, whose drawable is cast to
                    // AnimationDrawable; that image must hold a frame animation, or the cast
                    // throws.
                    imOpenRedBtn.setVisibility(View.GONE);
                    imOpenRedAnime.setVisibility(View.VISIBLE);
                    animationDrawable = (AnimationDrawable) imOpenRedAnime.getDrawable();
                    animationDrawable.start();
                    // The claim request waits 1500 ms after the ad closes so the animation can
                    // play; the success callback in receiveRedPackage stops it.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            receiveRedPackage();
                        }
                    }, 1500);

                    // Starts loading the next ad with no listener, so a later open can take the
                    // cached path.
                    rewardManager.loadAD();
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {

                }
            });
        } else {
            LogUtils.e("TAG", "加载播放");
            //上报延时事件
            DelayedTimeEventReportUtils.requestStartRewardVideoAd("open_red_package",
                    AdConstant.PROD_REWARD_AL);
            // On the load-then-show path the request start is reported first, then showAD runs
            // from the load callback with the same close handling as the cached path.
            rewardManager.loadAD(mRef.get(), new RewardLoadListener() {

                @Override
                public void onRewardedVideoAdLoaded() {
                    //上报延时事件
                    DelayedTimeEventReportUtils.requestSuccessRewardVideoAd("open_red_package",
                            AdConstant.PROD_REWARD_AL);
                    rewardManager.showAD(mRef.get(), new RewardShowListener() {

                        @Override
                        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                            //上报延时事件
                            DelayedTimeEventReportUtils.adExposedRewardVideoAd("open_red_package",
                                    AdConstant.PROD_REWARD_AL);
                        }

                        @Override
                        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

                        }

                        @Override
                        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                            //上报延时事件
                            DelayedTimeEventReportUtils.adClickOnAd("open_red_package",
                                    AdConstant.PROD_REWARD_AL);
                        }

                        @Override
                        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                            imOpenRedBtn.setClickable(true);
                        }

                        @Override
                        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                            if (inputType == 2) {
                                //累加用户领取次数
                                int userReceiveNumber = DataBasic.getInstance(OpenRedPackageActivity.this).getUserReceiveNumber();
                                userReceiveNumber++;
                                DataBasic.getInstance(OpenRedPackageActivity.this).setUserReceiveNumber(userReceiveNumber);
                            }
                            imOpenRedBtn.setVisibility(View.GONE);
                            imOpenRedAnime.setVisibility(View.VISIBLE);
                            animationDrawable = (AnimationDrawable) imOpenRedAnime.getDrawable();
                            animationDrawable.start();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    receiveRedPackage();
                                }
                            }, 1500);

                            // As on the cached path, another ad is preloaded after this one
                            // closes.
                            rewardManager.loadAD();
                        }

                        @Override
                        public void onReward(ATAdInfo atAdInfo) {

                        }
                    });

                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    //上报延时事件
                    DelayedTimeEventReportUtils.requestFailRewardVideoAd("open_red_package",
                            AdConstant.PROD_REWARD_AL, adError.getFullErrorInfo());
                    // On load failure the user still moves on after 1500 ms. The success screen
                    // opens without a claim entity, so it shows its fallback balance, and this
                    // dialog finishes.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imOpenRedBtn.setClickable(true);
                            // 直接跳转到成功页面
                            Intent intent = new Intent(OpenRedPackageActivity.this, ReceiveRedPackageSuccessActivity.class);
                            intent.putExtra("send_red_user_name", mUserName);
                            intent.putExtra("send_red_user_head", mUserHead);
                            startActivity(intent);
                            finish();
                        }
                    }, 1500);
                }
            });
        }
    }

    /**
     * 领取红包
     */
    private void receiveRedPackage() {
        // Three guards return silently before any request is made: the HTTP action check must pass
        // for this path, the SDK uid must be non-empty, and the message id must be non-empty.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/hb/redpackage")) {
            LogUtils.e(TAG, "请求挟制了？/play/hb/redpackage");
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            LogUtils.e(TAG, "唯一ID为空了!");
            return;
        }
        if (TextUtils.isEmpty(mMessageId)) {
            return;
        }
        // The message id is the only business parameter. RequestBodyUtils combines it with the
        // path into a request map, and both the decrypt manager for the response and the request
        // body are built from that map.
        Map<String, Object> params = new HashMap<>();
        params.put("messageId", mMessageId);

        Map<String, Object> requestMap = RequestBodyUtils.getRequestMap("/play/hb/redpackage", params);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);

        Observable<BaseModel<ReceiveRedPackageEntity>> observable = RtRxOkHttp.getApiService(decryptManager).receiveRedPackage(body);
        // The listener is registered with type 1. The response is used only when success is true,
        // the model is non-null, its code is 200 and its data is non-null; any other case just
        // returns.
        RtRxOkHttp.getInstance().createRtRx(observable, new HttpRxListener() {
            @Override
            public void httpResponse(Object response, boolean success, int type) {
                if (!success) {
                    return;
                }
                // Unchecked cast: the response is expected to have the model type of the
                // observable built above.
                BaseModel<ReceiveRedPackageEntity> baseModel = (BaseModel<ReceiveRedPackageEntity>) response;
                if (baseModel == null) {
                    return;
                }
                if (baseModel.code != 200) {
                    return;
                }
                ReceiveRedPackageEntity entity = baseModel.data;
                if (entity == null) {
                    return;
                }
                // Stops the open animation, re-enables the button, passes the claim entity and
                // sender details to the success screen, then closes this dialog.
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                imOpenRedBtn.setClickable(true);
                Intent intent = new Intent(OpenRedPackageActivity.this, ReceiveRedPackageSuccessActivity.class);
                intent.putExtra("receive_red_package_entity", entity);
                intent.putExtra("send_red_user_name", mUserName);
                intent.putExtra("send_red_user_head", mUserHead);
                startActivity(intent);
                finish();
            }
        }, 1);
    }

    /**
     * This screen does no work in the base class hooks or its response callback; the claim uses
     * its own listener in receiveRedPackage.
     */
    @Override
    public void getDataListening() {

    }

    @Override
    public void showDataListening() {

    }

    @Override
    public void httpResponse(Object response, boolean success, int type) {

    }
}
