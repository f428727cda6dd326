/*
 * Withdrawal screen with two tabs: amount options in a three-column grid and a history list. Every
 * request goes through request, which returns silently unless the path is allowed and an SDK uid
 * exists. It then picks the API call from the tag, and the answer reaches httpResponse with the
 * same tag. Options load on start and history each time its tab opens; a successful withdrawal
 * updates the stored money and coin, then reloads both lists. check keeps at most one option
 * checked, and withDraw submits the first checked one.
 */
package com.example.basemode.activity.withdraw;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.basemode.R;
import com.example.basemode.adapter.withdraw.WithDrawAdapter;
import com.example.basemode.adapter.withdraw.WithDrawHistoryAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.WithDraw;
import com.example.basemode.entity.WithDrawHistory;
import com.example.basemode.entity.WithDrawSubmmit;
import com.example.basemode.http.BaseApi;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.http.BaseHttpConfig;
import com.example.netkreport.http.security.DecryptManager;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 提现：提现金额选项（仅 status 1 可选，单选）、提现、提现记录与提现规则
 */
public class WithDrawActivity extends BaseActivity {

    /**
     * Tags select both the API call in request and the branch in httpResponse.
     */
    private static final int TAG_CONFIG = 1;
    private static final int TAG_WITH_DRAW = 2;
    private static final int TAG_HISTORY = 3;

    private TextView mTvMoney;
    private TextView mTvTabWithDraw;
    private TextView mTvTabHistory;
    private TextView mTvRule;
    private View mSvWithDraw;
    private RecyclerView mRvHistory;
    private WithDrawAdapter mWithDrawAdapter;
    private WithDrawHistoryAdapter mHistoryAdapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_with_draw;
    }

    @Override
    public void initView() {
        mTvMoney = findView(R.id.tv_money);
        mTvTabWithDraw = findView(R.id.tv_tab_withdraw);
        mTvTabHistory = findView(R.id.tv_tab_history);
        mTvRule = findView(R.id.tv_withdraw_rule);
        mSvWithDraw = findView(R.id.sv_withdraw);

        RecyclerView rvWithDraw = findView(R.id.rv_withdraw);
        rvWithDraw.setLayoutManager(new GridLayoutManager(this, 3));
        // Empty lists let both adapters exist before any response arrives.
        mWithDrawAdapter = new WithDrawAdapter(new ArrayList<WithDraw.WithDrawal>());
        rvWithDraw.setAdapter(mWithDrawAdapter);

        mRvHistory = findView(R.id.rv_withdraw_history);
        mRvHistory.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new WithDrawHistoryAdapter(new ArrayList<WithDrawHistory>());
        mRvHistory.setAdapter(mHistoryAdapter);

        // The screen opens on the withdraw tab with the stored balance.
        showPage(false);
        showMoney();
    }

    @Override
    public void getDataListening() {
        mWithDrawAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                check(position);
            }
        });
        findView(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are dropped before the report and the request.
                if (isFastClick()) {
                    return;
                }
                DelayedTimeEventReportUtils.clickWithdrawalBtn();
                withDraw();
            }
        });
        mTvTabWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(false);
            }
        });
        mTvTabHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelayedTimeEventReportUtils.showWithdrawalRecordPage();
                showPage(true);
                // History is fetched again every time the tab is opened.
                request(BaseHttpConfig.WITH_DRAW_HISTORY, null, TAG_HISTORY);
            }
        });
        findView(R.id.tv_withdraw_rule_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule title toggles the rule text; the report is sent only when the text is
                // being shown.
                if (mTvRule.getVisibility() == View.VISIBLE) {
                    mTvRule.setVisibility(View.GONE);
                } else {
                    DelayedTimeEventReportUtils.showWithdrawalRulePage();
                    mTvRule.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showDataListening() {
        request(BaseHttpConfig.WITH_DRAW_LIST, null, TAG_CONFIG);
    }

    @Override
    public void httpResponse(Object response, boolean success, int tag) {
        BaseModel model = (BaseModel) response;
        // A null response is ignored without a message, while a code other than 200 shows the
        // server message.
        if (model == null) {
            return;
        }
        if (model.code != 200) {
            toastMsg(model.message);
            return;
        }
        if (model.data == null) {
            return;
        }
        switch (tag) {
            case TAG_CONFIG:
                mWithDrawAdapter.setNewData(((WithDraw) model.data).getWithDrawals());
                break;
            case TAG_WITH_DRAW:
                WithDrawSubmmit submmit = (WithDrawSubmmit) model.data;
                // The balance comes from the withdraw response, not from a new user request.
                UserManager.getInstance().setMoney(submmit.getMoney());
                UserManager.getInstance().setCoin(submmit.getCoin());
                showMoney();
                toastMsg("提现申请已提交");
                // 刷新选项（状态可能变化）与提现记录
                request(BaseHttpConfig.WITH_DRAW_LIST, null, TAG_CONFIG);
                request(BaseHttpConfig.WITH_DRAW_HISTORY, null, TAG_HISTORY);
                break;
            case TAG_HISTORY:
                // For this tag the data itself is the history list.
                mHistoryAdapter.setNewData((List<WithDrawHistory>) model.data);
                break;
            default:
                break;
        }
    }

    /**
     * 只有 status 1 的选项可选，且同时只选中一个
     */
    private void check(int position) {
        // Example with statuses [1, 0, 1]: tapping 1 returns here and changes nothing; tapping 2
        // checks it and unchecks 0.
        WithDraw.WithDrawal item = mWithDrawAdapter.getItem(position);
        if (item == null || item.getStatus() != 1) {
            return;
        }
        for (WithDraw.WithDrawal withDrawal : mWithDrawAdapter.getData()) {
            // Compared by reference, so only the tapped object stays checked.
            withDrawal.setChecked(withDrawal == item);
        }
        mWithDrawAdapter.notifyDataSetChanged();
    }

    private void withDraw() {
        // Stops at the first checked option, so at most one request goes out per tap.
        for (WithDraw.WithDrawal withDrawal : mWithDrawAdapter.getData()) {
            if (withDrawal.isChecked()) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", withDrawal.getId());
                // The selected option's id is the only parameter sent.
                request(BaseHttpConfig.WITH_DRAW, map, TAG_WITH_DRAW);
                return;
            }
        }
        // Reached only when no option is checked, including when the list has not loaded.
        toastMsg("请选择提现金额");
    }

    private void request(String path, Map<String, Object> map, int tag) {
        // 接口被限制或还没有唯一ID时不请求
        if (!EventInit.getInstance().getHttpCar().checkHttpAction(path)) {
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            return;
        }
        // A null map uses the overload without extra parameters.
        Map<String, Object> requestMap = map == null ? RequestBodyUtils.getRequestMap(path)
                : RequestBodyUtils.getRequestMap(path, map);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);
        BaseApi api = RtRxOkHttp.getApiService(decryptManager);
        // Any tag other than 1 or 2 falls through to the history call.
        Observable<?> observable = tag == TAG_CONFIG ? api.withDrawList(body)
                : tag == TAG_WITH_DRAW ? api.withDraw(body) : api.withDrawHistory(body);
        RtRxOkHttp.getInstance().createRtRx(observable, this, tag);
    }

    private void showPage(boolean history) {
        mTvTabWithDraw.setSelected(!history);
        mTvTabHistory.setSelected(history);
        // One of the two pages is visible at a time.
        mSvWithDraw.setVisibility(history ? View.GONE : View.VISIBLE);
        mRvHistory.setVisibility(history ? View.VISIBLE : View.GONE);
    }

    private void showMoney() {
        String money = UserManager.getInstance().getMoney();
        // A null balance shows as 0.00.
        mTvMoney.setText(money == null ? "0.00" : money);
    }
}
