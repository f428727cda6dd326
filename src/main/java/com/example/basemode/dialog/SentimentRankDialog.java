/*
 * Shows a full-screen, non-cancelable ranking dialog that requests a ranking list from the server
 * as soon as it is built, then pages through the result ten entries at a time. The constructor
 * calls setContentView, which applies the window attributes and then runs initView. initView
 * starts the request and wires the close and page buttons. The reply arrives in httpResponse under
 * request type 1: it stores the whole list in sentimentRankList, renders the current page, fills
 * the caller's own-rank row and posts a SentimentEvent.
 */
package com.example.basemode.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.basemode.R;
import com.example.basemode.adapter.sentiment.SentimentListAdapter;
import com.example.basemode.entity.SentimentRankBean;
import com.example.basemode.event.SentimentEvent;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.http.HttpRxListener;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.GlideImageUtils;
import com.mirenor.mclibrary.views.RoundImageView;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements HttpRxListener itself, so the dialog instance is the callback target passed to
 * createRtRx.
 */
public class SentimentRankDialog extends Dialog implements HttpRxListener {
    private Activity context;
    private RecyclerView rvSentimentRank;
    private TextView upPage, downPage, pageTip;
    private View.OnClickListener closeListener, againListener;
    /**
     * Holds the full server list. The page buttons re-slice it without another request.
     */
    private List<SentimentRankBean.Rank> sentimentRankList;
    /**
     * A 1-based page index shared by the page buttons and showList. Clicks can push it out of
     * range, and showList clamps it back before use.
     */
    private int nowPage = 1;
    private RoundImageView sentimentAvatar;
    private TextView sentimentName, sentimentValue;

    public SentimentRankDialog(Activity context) {
        super(context);
        this.context = context;
        setContentView();
    }

    private void setContentView() {
        setContentView(R.layout.dialog_sentiment_rank);
        setAttribute();
        initView();
    }

    private void setAttribute() {
        // Hides the platform title and its divider if the theme created them. Each lookup is
        // null-checked, so layouts without them are skipped.
        View view = findViewById(android.R.id.title);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        Resources res = getContext().getResources();
        // Finds the divider by resource name at runtime rather than through a compile-time id.
        View divider = findViewById(res.getIdentifier("android:id/titleDivider", null, null));
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }

        Window window = getWindow();
        // The transparent background, zero decor padding and MATCH_PARENT size let the layout
        // itself fill the whole window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The back key and outside touches cannot close the dialog, so the close icon is its own
        // way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        // Starts the network request before any view below is looked up.
        getSentimentRankList();
        rvSentimentRank = findViewById(R.id.rv_sentiment_rank);
        rvSentimentRank.setHasFixedSize(true);
        rvSentimentRank.setLayoutManager(new LinearLayoutManager(context));
        pageTip = findViewById(R.id.tv_sentiment_page_tip);
        findViewById(R.id.iv_sentiment_rank_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then calls closeListener. The listener still runs when
                // dismiss is skipped because the activity is finishing.
                dismiss();
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
        upPage = findViewById(R.id.tv_sentiment_rank_up_page);
        upPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the page with no bounds check. If nowPage drops to 0 on the first page,
                // showList sets it back to 1.
                nowPage--;
                showList(sentimentRankList);
            }
        });
        downPage = findViewById(R.id.tv_sentiment_rank_down_page);
        downPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowPage++;
                showList(sentimentRankList);
            }
        });
        sentimentAvatar = findViewById(R.id.iv_enter_sentiment_avatar);
        sentimentName = findViewById(R.id.tv_enter_sentiment_name);
        sentimentValue = findViewById(R.id.tv_sentiment_value);
    }

    private void getSentimentRankList() {
        // Returns without a request when checkHttpAction rejects the path or no SDK uid is set. In
        // that case the list and own-rank row stay empty.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/stranking")) {
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) return;
        // The same request map feeds both the DecryptManager and the request body.
        Map<String, Object> requestMap = RequestBodyUtils.getRequestMap("/play/stranking");
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);
        Observable<BaseModel<SentimentRankBean>> observable =
                RtRxOkHttp.getApiService(decryptManager).sentimentRank(body);
        // The type tag 1 must match case 1 in httpResponse, or the reply is ignored.
        RtRxOkHttp.getInstance()
                .createRtRx(observable, this, 1);
    }

    public void setCloseBtnListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    @Override
    public void show() {
        // Both show and dismiss do nothing while the owning activity is finishing or null.
        if (context != null && !context.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (context != null && !context.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void httpResponse(Object response, boolean success, int type) {
        switch (type) {
            case 1:
                BaseModel<SentimentRankBean> model = (BaseModel<SentimentRankBean>) response;
                if (model == null) return;
                // Only code 200 is handled. Any other code, or null data, leaves the dialog
                // unchanged.
                if (model.code == 200) {
                    if (model.data == null) return;
                    sentimentRankList = model.data.getStRankings();
                    // A null list skips rendering, but the own-rank row and the event are still
                    // processed.
                    if (sentimentRankList != null)
                        showList(sentimentRankList);
                    SentimentRankBean.OwnRank myRank = model.data.getOwnRanking();
                    // Returning here also skips posting the SentimentEvent.
                    if (myRank == null) return;
                    GlideImageUtils.setImage(context, myRank.getIcon(), sentimentAvatar);
                    sentimentName.setText(myRank.getNickName());
                    sentimentValue.setText(String.valueOf(myRank.getSentiment()));
                    // The event is posted even when the server message is null.
                    String tip = model.data.getMessage();
                    /**
                     * 发送事件
                     * */
                    EventBus.getDefault().post(new SentimentEvent(tip));
                }
                break;
            default:
                break;
        }
    }

    private void showList(List<SentimentRankBean.Rank> sentimentRankList) {
        int page = 1;
        // Nothing is rendered and nowPage is left unclamped for an empty or null list.
        if (sentimentRankList != null && sentimentRankList.size() > 0) {
            // Computes the page count by rounding up. For example, 25 entries give 25 / 10 + 1 = 3
            // pages, and 20 entries give exactly 2.
            if (sentimentRankList.size() % 10 == 0)
                page = sentimentRankList.size() / 10;
            else {
                page = sentimentRankList.size() / 10 + 1;
            }
            if (nowPage < 1) nowPage = 1;
            if (nowPage > page) nowPage = page;
            pageTip.setText(nowPage + "/" + page);
            // Page 3 of 25 entries gives startIndex 20 and endIndex 30.
            int startIndex = (nowPage - 1) * 10;
            int endIndex = startIndex + 10;
            try {
                List<SentimentRankBean.Rank> childRankList;
                // Full pages lie below size minus size % 10 (20 for 25 entries). A start at or
                // past that point takes only the remaining size % 10 entries, so page 3 becomes
                // subList(20, 25).
                if (startIndex < (sentimentRankList.size() - sentimentRankList.size() % 10)) {
                    childRankList = sentimentRankList.subList(startIndex, endIndex);
                } else {
                    childRankList = sentimentRankList.subList(startIndex, sentimentRankList.size() % 10 + startIndex);
                }
                // Builds a new adapter for each page on a view of the stored list.
                SentimentListAdapter adapter = new SentimentListAdapter(childRankList);
                rvSentimentRank.setAdapter(adapter);
            } catch (Exception e) {

            }
        }
    }
}
