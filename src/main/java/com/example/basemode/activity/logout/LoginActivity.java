/*
 * Acts as the startup and sign-in screen. After the permission prompt, which leads on whether or
 * not it is granted, goNext loads a splash ad and starts a short timer, and the ad callbacks or
 * the timer lead to goLogic. goLogic opens MainActivity when a stored user has an openid, and
 * otherwise reveals the sign-in and agreement controls. Sign-in needs the agreement box ticked; it
 * gets a code from WeChatSignIn.authorize and calls login, which retries through SHandler while
 * prerequisites are missing. A successful response in httpResponse saves the user and opens
 * MainActivity, and the ad manager is shared through SplashInstance under this class's canonical
 * name.
 */
package com.example.basemode.activity.logout;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.basemode.MainActivity;
import com.example.basemode.R;
import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.ad.splash.SplashInstance;
import com.example.basemode.ad.splash.SplashListener;
import com.example.basemode.ad.splash.SplashManager;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.http.security.DecryptManager;
import com.google.gson.Gson;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.immersionBar.ImmersionBar;
import com.tencent.wechat.WeChatSignIn;
import com.xyz.event.EventInit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Handler 标记
     * */
    // 登录
    private static final int WHAT_LOGIN = 1;

    /**
     * Handler 相关
     * */
    // 登录状态 重试次数
    private int mRetryNumbers;
    // 登录状态 重试最大次数
    private static final int LOGIN_SECRET_RETRY_NUMBER = 3;
    // 登录状态 重试间隔 毫秒
    private static final int LOGIN_SECRET_RETRY_INTERVAL = 1000;

    // 微信登录获取code
    private String mWeChatCode;

    private SHandler mHandler;

    // 微信登录
    private LinearLayout mLoginWeChat;
    // 用户协议
    private LinearLayout mLoginPrivacy;
    /**
     * Its selected state is the agreement checkbox that gates sign-in.
     */
    private ImageView mLoginUserPrivacySelect;
    private TextView mLoginUserPrivacy;

    // 广告父布局的内容，添加广告的view到布局中
    private FrameLayout mFlADContent;

    // 广告是否需要显示，广告是否已经显示了
    private boolean mADCanShow;
    /**
     * Set once showSplash passes its checks and never cleared, so the ad path runs at most once
     * per screen.
     */
    private boolean mADShowing;

    // 页面操作 倒计时
    private Disposable mGoNextTimeOutDisposable;
    // 是否已经执行了下一步
    private boolean mGoNext;

    @Override
    protected void beforeSuperOnCreate() {
        super.beforeSuperOnCreate();
        // The theme is applied here so it is in place before the layout is inflated.
        setTheme(R.style.AppTheme);
    }

    @Override
    protected void afterSuperOnCreate() {
        super.afterSuperOnCreate();
        // 1.判断权限
        permission();
    }


    @Override
    public void initView() {
        // Full-screen immersive bars let the splash ad cover the whole screen.
        ImmersionBar.with(this)
                .reset()
                .fullScreen(true)
                .init();

        mLoginWeChat = findViewById(R.id.ll_login_wechat);
        mLoginPrivacy = findViewById(R.id.ll_login_privacy);
        mLoginUserPrivacySelect = findViewById(R.id.iv_login_user_privacy_select);
        mLoginUserPrivacy = findViewById(R.id.tv_login_user_privacy);
        mFlADContent = findViewById(R.id.fl_ad_container);

        // showSplash refuses to run unless this is true.
        mADCanShow = true;

        // The agreement starts unticked, so the user must tap it before sign-in is allowed.
        mLoginUserPrivacySelect.setSelected(false);

        // 初始化Handler
        mHandler = new SHandler(this);

        DelayedTimeEventReportUtils.showSplashPage();
    }

    @Override
    public void getDataListening() {
        // 设置用户协议 选中反转
        mLoginUserPrivacySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the state based on the clicked view's own current state.
                mLoginUserPrivacySelect.setSelected(!view.isSelected());
            }
        });
        // 点击跳转 -> 用户协议详情
        mLoginUserPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 协议页面
                goPrivacyPage();
            }
        });
        mLoginWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-in only starts when the agreement box is ticked; otherwise the user gets a
                // prompt to agree.
                if (mLoginUserPrivacySelect.isSelected()) {
                    // 微信登录
                    loginWeChat();
                } else {
                    ToastUtils.showShort("请同意用户协议");
                }
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    public void showDataListening() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the timer stops its completion from calling goLogic on a destroyed screen.
        if (mGoNextTimeOutDisposable != null) {
            mGoNextTimeOutDisposable.dispose();
            mGoNextTimeOutDisposable = null;
        }
        // Drops the manager registered in fetchSplash under the same key.
        SplashInstance.getInstance().removeSplashManager(LoginActivity.class.getCanonicalName());
    }

    // 开始下一步 超时倒计时
    private void startToNextTimeOutCount() {
        // Emits 0 to 4 at 0, 1, 2, 3 and 4 seconds and completes just after the last value, so
        // goLogic runs on the main thread about 4 seconds after goNext unless the timer is
        // disposed.
        mGoNextTimeOutDisposable = Flowable.intervalRange(0, 5, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        goLogic();
                    }
                })
                .subscribe();
    }

    // 取消下一步 倒计时
    private void stopToMainTimeOutCount() {
        // Disposing only stops the timer; the field stays set and onDestroy disposes it again.
        if (mGoNextTimeOutDisposable != null) {
            mGoNextTimeOutDisposable.dispose();
        }
    }

    /**
     * 验证读取设备信息|应用私有目录和公用目录的文件存取权限
     */
    private void permission() {
        // Both permissions must already be granted to skip the request; a denial also reaches
        // goNext, so the flow never waits on them.
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            goNext();
        } else {
            PermissionUtils
                    .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> granted) {
                            goNext();
                        }

                        @Override
                        public void onDenied(List<String> deniedForever, List<String> denied) {
                            goNext();
                        }
                    })
                    .request();
        }
    }

    // 开始下一步
    private void goNext() {
        // Both the granted and the denied callbacks can reach this, so the flag keeps the ad fetch
        // and the timer from starting twice.
        if (mGoNext) {
            // 避免下一步 重复执行
            return;
        }
        mGoNext = true;
        // 先拉取广告数据，待拉取到之后再做判断
        fetchSplash();
        // 开启倒计时，无论逻辑是否拿到广告结果，超时了都要继续后续逻辑
        startToNextTimeOutCount();
    }

    // 逻辑 下一步
    private void goLogic() {
        // Once the main screen has been opened, a later call does nothing.
        if (isFinishing()) {
            return;
        }
        // 获取用户登录结果，根据登录结果判断是否重新登录，还是直接进首页
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // A missing user or an empty openid both count as signed out, so the sign-in controls
        // appear and any ad view is cleared.
        if (userInfo == null) {
            goLogin();
            mFlADContent.removeAllViews();
        } else {
            if (TextUtils.isEmpty(userInfo.getOpenid())) {
                goLogin();
                mFlADContent.removeAllViews();
            } else {
                // 前往首页
                goMain();
            }
        }
    }

    // 去 首页
    private void goMain() {
        // A fade transition is used, and finish makes isFinishing true so later goLogic calls
        // return early.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    // 去 登录
    private void goLogin() {
        mLoginWeChat.setVisibility(View.VISIBLE);
        mLoginPrivacy.setVisibility(View.VISIBLE);
    }

    // 拉取广告
    private void fetchSplash() {
        // A new manager is made for each fetch and registered under this class's canonical name,
        // which showSplash uses to look it up.
        SplashManager splashManager = new SplashManager(this);
        splashManager.setSplashListener(new SplashListener() {
            @Override
            public void onAdLoaded() {
                // 广告加载完毕 | 取消下一步倒计时 | 展示广告
                stopToMainTimeOutCount();
                // The timer is cancelled first so the timeout cannot skip past an ad that is about
                // to show.
                showSplash();
            }
            @Override
            public void onNoAdError(AdError adError) {
                // 广告加载错误 | 去后续逻辑
                goLogic();
            }
            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                // 广告展示
            }
            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                // 广告点击 | 移除广告容器
                mFlADContent.removeAllViews();
            }
            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                // 广告关闭 | 去后续逻辑
                goLogic();
            }
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isDeepLinkOpen) {
                // 深度链接回调
            }
            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
                // 下载确认提示
            }
        });
        // 加载广告
        splashManager.loadAD(true);
        // 更新广告实例
        SplashInstance.getInstance().putSplashManager(LoginActivity.class.getCanonicalName(), splashManager);
    }

    // 展示广告
    private void showSplash() {
        // Repeat load callbacks return here once an ad display has begun.
        if (mADShowing) {
            return;
        }

        if (!mADCanShow) {
            return;
        }

        mADShowing = true;
        SplashManager splashManager = SplashInstance.getInstance().getSplashManager(LoginActivity.class.getCanonicalName());
        // If the manager is missing or not ready, nothing is shown and the next step runs at once;
        // mADShowing stays true, so later calls return early.
        if (splashManager != null && splashManager.isADReady()) {
            // 展示广告
            splashManager.showAD(LoginActivity.this, mFlADContent);
        } else {
            goLogic();
        }
    }

    /**
     * 处理业务逻辑回调
     */
    @Override
    public void httpResponse(Object response, boolean isSuccess, int requestType) {
        // Only a non-null response with code 200 is handled; any other result just hides the
        // loading indicator and leaves the sign-in controls showing.
        dismissLoading();
        BaseModel baseModel = (BaseModel) response;
        if(baseModel != null && baseModel.code == 200){
            UserInfo userInfo = (UserInfo)baseModel.data;
            if(userInfo != null){
                // Keeps the code used for this sign-in on the stored user.
                userInfo.setCode(mWeChatCode);
            }
            UserManager.getInstance().setUserInfo((UserInfo)baseModel.data);
            toastMsg("登陆成功");

            // Logs the whole response as JSON.
            LogUtils.e("SplashActivity",new Gson().toJson(baseModel));

            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 发起登陆请求
     */
    private void login() {
        // 校验对应请求是否被服务器限制了
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/login")) {
            LogUtils.e(TAG, "登录被服务器限制了？/play/login");
            return;
        }
        // 校验重试次数
        if (++mRetryNumbers > LOGIN_SECRET_RETRY_NUMBER) {
            toastMsg("登录失败");
            return;
        }
        // 校验sdkUid是否为空
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            // A missing sdkUid or province id schedules another login call after 1000 ms, and each
            // call counts one attempt.
            LogUtils.e(TAG, "登录，获取sdkUid失败");
            // 延迟重试
            mHandler.sendEmptyMessageDelayed(WHAT_LOGIN, LOGIN_SECRET_RETRY_INTERVAL);
            return;
        }
        // 校验省市id是否为空
        if(TextUtils.isEmpty(EventInit.getInstance().getProvinceId())){
            LogUtils.e(TAG,"登录，获取省市ID失败");
            // 延迟重试
            mHandler.sendEmptyMessageDelayed(WHAT_LOGIN,LOGIN_SECRET_RETRY_INTERVAL);
            return;
        }
        // 创建请求的body
        Map<String,Object> bodyMap = new HashMap<>();
        bodyMap.put("code",mWeChatCode);

        // The path and body are wrapped into one request map, from which both the decrypt manager
        // and the request body are built.
        Map<String, Object> requestMap = RequestBodyUtils.getRequestMap("/play/login", bodyMap);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);

        Observable<BaseModel<UserInfo>> observable = RtRxOkHttp.getApiService(decryptManager).login(body);
        // This activity and WHAT_LOGIN are handed over with the request; httpResponse handles the
        // result without checking the request type.
        RtRxOkHttp.getInstance().createRtRx(observable, this, WHAT_LOGIN);
    }

    private void goPrivacyPage() {
        Intent intent = new Intent(this, AgreementDetailsActivity.class);
        // The type picks which agreement AgreementDetailsActivity shows.
        intent.putExtra("agreementType", AgreementDetailsActivity.TYPE_PRIVACY_POLICY);
        startActivity(intent);
    }

    private void loginWeChat() {
        // The returned code is stored before login so that delayed retries send the same value.
        mWeChatCode = WeChatSignIn.authorize(this);
        login();
    }

    /**
     * Holds the activity weakly so a pending delayed message does not keep it alive; if it has
     * been collected, the message is ignored.
     */
    public static class SHandler extends Handler {
        private WeakReference<LoginActivity> mRef;

        public SHandler(LoginActivity loginActivity) {
            mRef = new WeakReference<>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == WHAT_LOGIN) {
                if(mRef.get() != null){
                    mRef.get().login();
                }
            }
        }
    }
}
