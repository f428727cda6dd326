/*
 * Shows the current user's popularity ranking. initView binds the views and sends one
 * "/play/stranking" request. The reply reaches httpResponse, which stores the own-rank record and
 * message in fields and then calls refreshData to fill the views. Tapping the rank label reports
 * an event and opens a dialog that explains the levels, and a SentimentEvent can later replace the
 * message text.
 */
package com.example.basemode.activity.sentiment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.basemode.R;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.dialog.SentimentRankDialog;
import com.example.basemode.entity.SentimentRankBean;
import com.example.basemode.event.SentimentEvent;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.GlideImageUtils;
import com.mirenor.mclibrary.utils.immersionBar.ImmersionBar;
import com.mirenor.mclibrary.views.RoundImageView;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SentimentActivity extends BaseActivity {

    private SentimentRankBean.OwnRank mOwnRank;
    private String mMessage;

    private ImageView mIvBack;
    private TextView mTvSentimentRank;
    private RoundImageView mUserAvatar;
    private TextView mTvUserName;
    private TextView mTvSentimentValue;
    private TextView mTvSentimentContent;

    @Override
    public void httpResponse(Object response, boolean success, int type) {
        // The cast assumes every response is a BaseModel, and success and type are not read.
        BaseModel model = (BaseModel) response;
        // Only code 200 is handled; a null model or any other code leaves the screen unchanged
        // without a toast.
        if (model != null && model.code == 200) {
            // Null data returns before refreshData, so this case also shows no failure toast.
            if (model.data == null) {
                return;
            }
            // A null own ranking is still stored, and refreshData turns it into the failure toast.
            mOwnRank = ((SentimentRankBean) model.data).getOwnRanking();
            mMessage = ((SentimentRankBean) model.data).getMessage();
            refreshData();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sentiment;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarColor("#ffffff").init();
        mIvBack = findViewById(R.id.iv_sentiment_back);
        mTvSentimentRank = findViewById(R.id.tv_sentiment_rank);

        mUserAvatar = findViewById(R.id.iv_user_avatar);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvSentimentValue = findViewById(R.id.tv_sentiment_value);
        mTvSentimentContent = findViewById(R.id.tv_sentiment_content);

        fetchSentiment();
    }

    @Override
    public void getDataListening() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvSentimentRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelayedTimeEventReportUtils.showPopularityRankingPage();
                // The page event is reported before the dialog opens, once per tap.
                rankTip();
            }
        });
    }

    @Override
    public void showDataListening() {

    }

    /**
     * 获取人气值数据
     */
    private void fetchSentiment() {
        // If the action check fails or no SDK uid is set, no request is sent and the views keep
        // their layout defaults.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/stranking")) return;
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) return;

        Map<String, Object> requestMap = RequestBodyUtils.getRequestMap("/play/stranking");
        // The decrypt manager and the body both come from the same request map, so the service
        // that sends this body is built with the matching manager.
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);
        Observable<BaseModel<SentimentRankBean>> observable = RtRxOkHttp.getApiService(decryptManager).sentimentRank(body);
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    /**
     * 显示等级说明
     */
    private void rankTip() {
        SentimentRankDialog dialog = new SentimentRankDialog(this);
        dialog.show();
    }

    /**
     * 刷新用户信息
     */
    private void refreshData() {
        // A null rank shows a toast and returns before any view is touched.
        if (mOwnRank == null) {
            toastMsg("获取人气失败，请稍后再试");
            return;
        }
        // Each field updates only when it has a value, so an empty icon or nickname keeps whatever
        // the view already shows.
        if (!TextUtils.isEmpty(mOwnRank.getIcon())) {
            GlideImageUtils.setImage(this, mOwnRank.getIcon(), mUserAvatar);
        }
        if (!TextUtils.isEmpty(mOwnRank.getNickName())) {
            mTvUserName.setText(mOwnRank.getNickName());
        }
        // Only positive values are shown: 37 displays "37", while 0 or a negative value leaves the
        // old text.
        if (mOwnRank.getSentiment() > 0) {
            mTvSentimentValue.setText(String.valueOf(mOwnRank.getSentiment()));
        }
        if (!TextUtils.isEmpty(mOwnRank.getNickName())) {
            mTvUserName.setText(mOwnRank.getNickName());
        }
        if (!TextUtils.isEmpty(mMessage)) {
            mTvSentimentContent.setText(mMessage);
        }
    }

    /**
     * Runs on the main thread, so it can set the text directly, and an empty message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSentimentEvent(SentimentEvent event) {
        if (event == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.getMessage())) {
            mTvSentimentContent.setText(event.getMessage());
        }
    }
}
