/*
 * Wraps a CustomDialog that shows a sender's name and avatar with a button for opening a red
 * packet. Tapping the button disables it, reports the click, and plays a rewarded video ad from
 * the reward manager registered for MainActivity; if no ad is cached, one is loaded first. When
 * the ad closes, the button is replaced by a frame animation. After 1.5 s, receiveRedPackage posts
 * the message id to "/play/hb/redpackage". A valid reply stops the animation, opens
 * ReceiveRedPackageSuccessActivity with the result and closes the dialog. If the ad fails to load,
 * the success screen opens after 1.5 s without a result entity. The animation drawable is shared
 * state that dismissDialog stops and clears.
 */
package com.example.basemode.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.example.basemode.MainActivity;
import com.example.basemode.R;
import com.example.basemode.activity.chat.ReceiveRedPackageSuccessActivity;
import com.example.basemode.ad.reward.RewardInstance;
import com.example.basemode.ad.reward.RewardLoadListener;
import com.example.basemode.ad.reward.RewardManager;
import com.example.basemode.ad.reward.RewardShowListener;
import com.example.basemode.entity.ReceiveRedPackageEntity;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.app.DataBasic;
import com.mirenor.mclibrary.utils.GlideImageUtils;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.views.CustomDialog;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 *
 * 开红包弹窗
 */
public class OpenRedPackageDialog implements View.OnClickListener {

    private static final String TAG = "OpenRedPackageDialog";

    private Context mContext;

    CustomDialog dialog;

    private View view;

    private ImageView imOpenRedBtn;

    private ImageView imOpenRedAnime;

    private String mUserHead;

    private String mUserName;

    /**
     * Id of the chat message carrying the packet; it is the only request parameter, and an empty
     * value stops the request from being sent.
     */
    private String mMessageId;
    /**
     * Only the value 2 is tested: it makes each closed ad add one to the stored user receive
     * count.
     */
    private int inputType;

    /**
     * The Activity wrapped in a WeakReference; its get() result is what showAD receives as the
     * host for the ad.
     */
    private WeakReference<Activity> mRef;
    /**
     * Assigned only when an ad is closed; dismissDialog and the success handler both null-check it
     * before stopping it.
     */
    private AnimationDrawable animationDrawable;

    /**
     * 构建函数
     * @param context 上下文对象
     */
    public OpenRedPackageDialog(Activity context, String messageId,String userName,String head,int type){
        mRef=new WeakReference<>(context);
        this.mContext = context;
        mMessageId = messageId;
        mUserName = userName;
        mUserHead = head;
        inputType = type;
        initView();
    }
    // 弹窗创建3秒后才显示关闭按钮
    private void initView(){
        // Inflated with no parent because CustomDialog takes the view through setView.
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_open_red_pack,null);
        dialog = new CustomDialog.DialogBuilder(mContext)
                .setView(view)
                .setGravity(Gravity.CENTER)
                .setCanceledOnTouchOutside(true)
                .create();
        TextView tvUserNickName = view.findViewById(R.id.tv_user_nike_name);
        ImageView imHeadUser = view.findViewById(R.id.im_user_head_image);
        ImageView imCloseDialog = view.findViewById(R.id.im_close_dialog);
        imOpenRedBtn = view.findViewById(R.id.im_open_red_btn);
        imOpenRedAnime = view.findViewById(R.id.im_open_red_anime);
        imCloseDialog.setOnClickListener(this);
        imOpenRedBtn.setOnClickListener(this);
        tvUserNickName.setText(mUserName);
        GlideImageUtils.setImage(mContext,mUserHead,imHeadUser);
        // Posted on the main looper, this makes the close icon visible 3000 ms after the view is
        // built, whether or not the dialog has been shown by then; the runnable is never removed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                imCloseDialog.setVisibility(View.VISIBLE);
            }
        },3000);
        imOpenRedBtn.setClickable(true);
    }

    public void showDialog(){
        if (dialog!=null){
            dialog.showView();
        }
    }

    /**
     * Unlike the close icon, this path also stops a running animation and drops the reference, so
     * a later call finds nothing to stop.
     */
    public void dismissDialog(){
        if (dialog!=null){
            dialog.dismissView();
        }
        if (animationDrawable!=null){
            if (animationDrawable.isRunning()){
                animationDrawable.stop();
            }
            animationDrawable = null;
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==R.id.im_close_dialog){
            // Closes the dialog only; an animation that is already running is not stopped here.
            dialog.dismissView();
        } else if (id==R.id.im_open_red_btn){
            // Disabled at once so that repeated taps cannot start a second ad. It is made
            // clickable again on ad play failure, on ad load failure, or after a successful
            // receive.
            imOpenRedBtn.setClickable(false);
            DelayedTimeEventReportUtils.clickOpenRedPackageBtn();
            showReward();
        }
    }

    private void showReward(){
        // The manager is looked up by MainActivity's canonical name; if none is registered,
        // nothing further happens on this tap.
        RewardManager rewardManager = RewardInstance.getInstance().getRewardManager(MainActivity.class.getCanonicalName());
        if (rewardManager==null){
            return;
        }
        // Two paths follow: one plays a cached ad, the other loads an ad and then plays it. Both
        // close handlers do the same work.
        if (rewardManager.isADReady()){
            //播放激励视频
            LogUtils.e("TAG","缓存播放");
            rewardManager.showAD(mRef.get(), new RewardShowListener() {
                @Override
                public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {

                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    // Play failure re-enables the button so that the user can tap again.
                    imOpenRedBtn.setClickable(true);
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    if (inputType == 2){
                        // Reads the stored count and writes it back plus one; for example, a
                        // stored 4 becomes 5.
                        int userReceiveNumber = DataBasic.getInstance(mContext).getUserReceiveNumber() + 1;
                        DataBasic.getInstance(mContext).setUserReceiveNumber(userReceiveNumber);
                    }
                    imOpenRedBtn.setVisibility(View.GONE);

                    imOpenRedAnime.setVisibility(View.VISIBLE);
                    // The cast requires the image view's drawable to be an AnimationDrawable;
                    // start then runs its frames.
                    animationDrawable = (AnimationDrawable) imOpenRedAnime.getDrawable();
                    animationDrawable.start();
                    // The 1500 ms delay lets the opening animation play before the server is asked
                    // for the packet.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //调用拆开红包的后台接口
                            receiveRedPackage();
                        }
                    },1500);
                    // Starts loading the next ad right away, so a later tap can take the cached
                    // path.
                    rewardManager.loadAD();
                }
            });
        }else {
            LogUtils.e("TAG","加载播放");
            //没有缓存，先加载
            rewardManager.loadAD(new RewardLoadListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    //加载好了播放激励视频
                    rewardManager.showAD(mRef.get(), new RewardShowListener() {
                        @Override
                        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

                        }

                        @Override
                        public void onReward(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                            // As on the cached path, a failed play re-enables the button.
                            imOpenRedBtn.setClickable(true);
                        }

                        @Override
                        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                            if (inputType == 2){
                                int userReceiveNumber = DataBasic.getInstance(mContext).getUserReceiveNumber() + 1;
                                DataBasic.getInstance(mContext).setUserReceiveNumber(userReceiveNumber);
                            }
                            imOpenRedBtn.setVisibility(View.GONE);
                            imOpenRedAnime.setVisibility(View.VISIBLE);
                            animationDrawable = (AnimationDrawable) imOpenRedAnime.getDrawable();
                            animationDrawable.start();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //调用拆开红包的后台接口
                                    receiveRedPackage();
                                }
                            },1500);
                            rewardManager.loadAD();
                        }
                    });
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    // When no ad can be loaded, the user still reaches the success screen after
                    // 1500 ms, but without the receive_red_package_entity extra, and no request is
                    // sent.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imOpenRedBtn.setClickable(true);
                            //加载失败，直接跳转成功页面
                            Intent intent = new Intent(mContext,ReceiveRedPackageSuccessActivity.class);
                            intent.putExtra("send_red_user_name",mUserName);
                            intent.putExtra("send_red_user_head",mUserHead);
                            mContext.startActivity(intent);
                            dismissDialog();
                        }
                    },1500);
                    // Loading is retried at once for the next attempt, even though this one
                    // failed.
                    rewardManager.loadAD();
                }
            });
        }
    }

    /**
     * 领取红包，请求参数为消息id
     */
    private void receiveRedPackage(){
        // Each early return sends no request, so neither the success screen nor dismissDialog
        // follows.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/hb/redpackage")) {
            LogUtils.e(TAG,"请求挟制了？/play/hb/redpackage");
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())){
            LogUtils.e(TAG,"唯一ID为空了!");
            return;
        }
        if (TextUtils.isEmpty(mMessageId)){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("messageId", mMessageId);
        // 构建请求数据
        Map<String, Object> requestMap = RequestBodyUtils.getRequestMap("/play/hb/redpackage", map);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);
        Observable<BaseModel<ReceiveRedPackageEntity>> observable = RtRxOkHttp.getApiService(decryptManager).receiveRedPackage(body);
        // Request code 1 tags this call. The response goes to the lambda, which ignores failure, a
        // null result, a code other than 200 and a null entity without any feedback.
        RtRxOkHttp.getInstance().createRtRx(observable, (response, success, type) -> {
            if (success){
                BaseModel<ReceiveRedPackageEntity> baseModel = (BaseModel<ReceiveRedPackageEntity>) response;
                if (baseModel==null){
                    return;
                }
                if (baseModel.code!=200){
                    return;
                }
                ReceiveRedPackageEntity redPackageEntity = baseModel.data;
                if (redPackageEntity==null){
                    return;
                }
                // The animation is stopped before leaving; dismissDialog then finds it stopped and
                // clears the reference.
                if (animationDrawable!=null){
                    animationDrawable.stop();
                }
                imOpenRedBtn.setClickable(true);
                Intent intent = new Intent(mContext,ReceiveRedPackageSuccessActivity.class);
                // The entity goes with the sender's name and avatar, so the success screen can
                // show the amount next to who sent it.
                intent.putExtra("receive_red_package_entity",redPackageEntity);
                intent.putExtra("send_red_user_name",mUserName);
                intent.putExtra("send_red_user_head",mUserHead);
                mContext.startActivity(intent);
                dismissDialog();
            }
        },1);
    }


}
