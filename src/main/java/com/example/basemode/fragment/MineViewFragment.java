/*
 * Shows the signed-in user's profile, balance, sentiment count, sound setting and app version, and
 * sends taps on to other screens. Data flows one way: fetchUserInfo posts to /play/userInfo with
 * tag 1, httpResponse merges four fields of the reply into the UserInfo held by UserManager, and
 * refreshData redraws every view from that cached object. onVisible asks UserManager for a network
 * refresh before redrawing, while onResume redraws straight from the cache, so the screen can show
 * older values until a reply arrives. getDataListening depends on the views that initView looks
 * up, so it has to run after initView.
 */
package com.example.basemode.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.example.basemode.R;
import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.activity.logout.LogoutActivity;
import com.example.basemode.activity.sentiment.SentimentActivity;
import com.example.basemode.activity.withdraw.WithDrawActivity;
import com.example.basemode.base.BaseLazyFragment;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.http.HttpRxListener;
import com.example.netkreport.http.security.DecryptManager;
import com.google.gson.Gson;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.mirenor.mclibrary.utils.currency.Utils;
import com.mirenor.mclibrary.views.RoundImageView;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class MineViewFragment extends BaseLazyFragment {
    /**
     * Each view field below stays null until initView finds it in layoutView; refreshData and the
     * click listeners use them without null checks, so both must run only after initView has bound
     * them.
     */
    private RoundImageView mIvUserAvatar;
    private TextView mTvUserName;
    private TextView mTvUserId;
    private LinearLayout mUserLogout;
    private RelativeLayout mRlMoney;
    private TextView mTvMoney;
    private RelativeLayout mRlSentiment;
    private TextView mTvSentiment;
    private RelativeLayout mRlMusic;
    private ImageView mIvMusicSwitch;
    private TextView mTvVersion;
    private RelativeLayout mRlPrivacy;
    private RelativeLayout mRlUser;
    private RelativeLayout mRQqContact;
    private static final String TAG = "MineViewFragment";

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mine_view;
    }

    /**
     * Receives the reply to fetchUserInfo on the main thread; a failed request arrives with a null
     * response, which the null check below turns into a no-op.
     */
    @Override
    public void httpResponse(Object response, boolean success, int type) {
        BaseModel baseModel = (BaseModel) response;
        // Only code 200 counts as success; any other code leaves both the cache and the screen
        // unchanged.
        if (baseModel != null && baseModel.code == 200) {
            LogUtils.e("SplashActivity", new Gson().toJson(baseModel));
            // Copies only coin, sentiment, money and the code URL from the reply, so nickname,
            // icon and openid in the cached object are kept; with no cached user the reply is
            // dropped, but the screen is still redrawn from the cache.
            if (baseModel.data != null && UserManager.getInstance().getUserInfo() != null) {
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                userInfo.setCoin(((UserInfo) baseModel.data).getCoin());
                userInfo.setSentiment(((UserInfo) baseModel.data).getSentiment());
                userInfo.setMoney(((UserInfo) baseModel.data).getMoney());
                userInfo.setCodeURL(((UserInfo) baseModel.data).getCodeURL());
                UserManager.getInstance().setUserInfo(userInfo);
            }
            refreshData();
        }

    }

    @Override
    public void initView() {
        // Without an inflated layout there is nothing to look up, so no views are bound and no
        // request is sent.
        if (layoutView == null) {
            return;
        }
        mIvUserAvatar = findView(R.id.iv_user_avatar, layoutView);
        mTvUserName = findView(R.id.tv_user_name, layoutView);
        mTvUserId = findView(R.id.tv_user_id, layoutView);
        mUserLogout = findView(R.id.ll_user_logout, layoutView);
        mRlMoney = findView(R.id.rl_money, layoutView);
        mTvMoney = findView(R.id.tv_money, layoutView);
        mRlSentiment = findView(R.id.rl_sentiment, layoutView);
        mTvSentiment = findView(R.id.tv_sentiment, layoutView);
        mRlMusic = findView(R.id.rl_music, layoutView);
        mIvMusicSwitch = findView(R.id.iv_music_switch, layoutView);
        mTvVersion = findView(R.id.tv_version, layoutView);
        mRlPrivacy = findView(R.id.rl_privacy, layoutView);
        mRlUser = findView(R.id.rl_user, layoutView);
        mRQqContact = findView(R.id.rl_qq_contact, layoutView);
        // The request starts last, so the views already exist by the time the reply reaches
        // httpResponse on the main thread.
        fetchUserInfo();
    }

    @Override
    public void getDataListening() {

        mUserLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogout();
            }
        });
        mRlMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWithDraw();
            }
        });
        mRlSentiment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSentiment();
            }
        });
        //音效开关
        mRlMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the icon first and then stores the new state, so storage matches the icon;
                // the report reads the value back, e.g. turning sound off stores and reports
                // false.
                mIvMusicSwitch.setSelected(!mIvMusicSwitch.isSelected());
                SpMmkv.put("key_mine_music", mIvMusicSwitch.isSelected());
                DelayedTimeEventReportUtils.clickSoundSwitchBtn(SpMmkv.getBoolean("key_mine_music"));
            }
        });
        //隐私政策
        mRlPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrivacyPage();
            }
        });
        //用户协议
        mRlUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUserPage();
            }
        });
        //用户协议
        mRlUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUserPage();
            }
        });
        //QQ联系方式
        mRQqContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies a fixed string to the clipboard and confirms with a toast; nothing is
                // stored or sent.
                ClipboardUtils.copyText("123456789");
                toastMsg("官方qq已复制");
            }
        });
    }

    /**
     * Runs each time the fragment becomes visible; the callback ignores both the response and the
     * success flag and redraws from whatever UserManager holds afterwards.
     */
    @Override
    protected void onVisible() {
        LogUtils.e(TAG, "可见");
        UserManager.getInstance().refreshFromNet(new HttpRxListener() {
            @Override
            public void httpResponse(Object response, boolean success, int type) {
                refreshData();
            }
        });
    }

    @Override
    protected void onInvisible() {
        LogUtils.e(TAG, "不可见");
    }


    /**
     * Redraws from the cached user without a network call, so the screen shows cached values at
     * once when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Rebuilds the views from the cached UserInfo and local storage only and sends no request,
     * which is why onResume, onVisible and httpResponse can all call it; with no cached user
     * nothing is redrawn.
     */
    private void refreshData() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();

        if (userInfo == null) {
            LogUtils.e("XYZ", "userInfo is null");
            return;
        } else {
            LogUtils.e("XYZ", "userInfo:" + GsonUtils.toJson(userInfo));
        }
        // The ID line shows the value Utils.getMd5 returns for the event SDK uid, not the uid
        // itself; with an empty uid the previous text stays.
        if (!TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            mTvUserId.setText("ID:" + Utils.getMd5(EventInit.getInstance().getSdkUid()));
        }
        // An empty icon URL or nickname leaves whatever the view showed before rather than
        // clearing it.
        if (!TextUtils.isEmpty(userInfo.getUserIcon())) {
            Glide.with(this).load(userInfo.getUserIcon()).into(mIvUserAvatar);
        }
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            mTvUserName.setText(userInfo.getNickName());
        }
        // Money is kept in hundredths: 1234 becomes 12.34f for the mine_money format, while zero
        // or a negative amount shows 0.0.
        if (userInfo.getMoney() > 0) {
            float money = userInfo.getMoney() / 100f;
            mTvMoney.setText(getResources().getString(R.string.mine_money, money));
        } else {
            mTvMoney.setText(getResources().getString(R.string.mine_money, 0.0f));
        }
        // A sentiment count of zero or below is shown as 0.
        if (userInfo.getSentiment() > 0) {
            mTvSentiment.setText(getResources().getString(R.string.mine_sentiment, userInfo.getSentiment()));
        } else {
            mTvSentiment.setText(getResources().getString(R.string.mine_sentiment, 0));
        }
        // Defaults to on when the key has never been written, so sound starts enabled until the
        // user turns it off.
        boolean musicOn = SpMmkv.getBoolean("key_mine_music", true);

        mIvMusicSwitch.setSelected(musicOn);

        mTvVersion.setText(getResources().getString(R.string.mine_version, AppUtils.getAppVersionName()));
    }

    @Override
    public void showDataListening() {

    }

    /**
     * Builds one request map, derives both the DecryptManager and the body from that same map, and
     * sends it with tag 1 so the reply comes back to this fragment's httpResponse.
     */
    private void fetchUserInfo() {
        Map<String, Object> requestMap = new HashMap<>();
        // getRequestMap replaces this openid anyway whenever a user is cached; with no cached user
        // the map goes out without one.
        if (UserManager.getInstance().getUserInfo() != null) {
            requestMap.put("openid", UserManager.getInstance().getUserInfo().getOpenid());
        }
        requestMap = RequestBodyUtils.getRequestMap("/play/userInfo", requestMap);
        DecryptManager manager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);
        // getApiService builds a fresh Retrofit and client bound to this manager on every call.
        Observable<BaseModel<UserInfo>> observable = RtRxOkHttp.getApiService(manager)
                .updateUserInfo(body);
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    //前往注销
    private void goLogout() {
        DelayedTimeEventReportUtils.showCancellationPage();
        Intent intent = new Intent(getActivity(), LogoutActivity.class);
        startActivity(intent);
    }

    //前往提现
    private void goWithDraw() {
        // Each navigation method reports its analytics event before starting the screen; the
        // withdrawal and sentiment events pass app_main_mine as the entry point.
        DelayedTimeEventReportUtils.showWithdrawalPage("app_main_mine");
        Intent intent = new Intent(getActivity(), WithDrawActivity.class);
        startActivity(intent);
    }

    //前往围观热度
    private void goSentiment() {
        DelayedTimeEventReportUtils.showPopularityPage("app_main_mine");
        Intent intent = new Intent(getActivity(), SentimentActivity.class);
        startActivity(intent);
    }

    //隐私政策
    private void goPrivacyPage() {
        // Privacy policy and user agreement open the same activity; only the agreementType extra
        // decides which text it shows.
        Intent intent = new Intent(getActivity(), AgreementDetailsActivity.class);
        intent.putExtra("agreementType", AgreementDetailsActivity.TYPE_PRIVACY_POLICY);
        startActivity(intent);
    }

    //用户协议
    private void goUserPage() {
        Intent intent = new Intent(getActivity(), AgreementDetailsActivity.class);
        intent.putExtra("agreementType", AgreementDetailsActivity.TYPE_USER_AGREEMENT);
        startActivity(intent);
    }
}
