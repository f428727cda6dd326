/*
 * Shows the result of a claimed red package: the sender, the amount received, the new balance, a
 * comparison text and a list of other receivers, all taken from the entity passed in the intent.
 * When claim data arrives, the remaining balances are also written into UserManager. Without it,
 * the page shows 0 and the balance UserManager already holds. The back arrow, the close button and
 * the system back key all go through backFinish, which posts a ReceiveRedPackEvent and then
 * finishes.
 */
package com.example.basemode.activity.chat;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.basemode.R;
import com.example.basemode.activity.sentiment.SentimentActivity;
import com.example.basemode.activity.withdraw.WithDrawActivity;
import com.example.basemode.adapter.chat.ReceiveRedUserAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.ReceiveRedPackageEntity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.event.ReceiveRedPackEvent;
import com.example.basemode.manager.UserManager;
import com.example.basemode.utils.span.SpannableStringUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.mirenor.mclibrary.utils.GlideImageUtils;
import com.mirenor.mclibrary.utils.immersionBar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public class ReceiveRedPackageSuccessActivity extends BaseActivity {
    private ImageView imBack;
    private ImageView imUserHeadImage;
    private TextView tvUserNikeName;
    private TextView tvRedMoney;
    private TextView tvBalance;
    private TextView tvIncreaseRedMoney;
    private TextView tvCurrentReceiveRatio;
    private RecyclerView recyclerReceiveRedUser;

    private Button btnClose;

    private String sendRedUserName;
    private String sendRedUserHead;

    private ReceiveRedPackageEntity receiveRedPackageEntity;
    private ReceiveRedUserAdapter receiveRedUserAdapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_receive_red_success;
    }

    @Override
    public void initView() {
        // Tints the status bar with this page's color.
        ImmersionBar.with(this).statusBarColor("#0ccc93").init();

        imBack = findViewById(R.id.im_back);
        imUserHeadImage = findViewById(R.id.im_user_head_image);
        tvUserNikeName = findViewById(R.id.tv_user_nike_name);
        tvRedMoney = findViewById(R.id.tv_red_money);
        tvBalance = findViewById(R.id.tv_balance);
        btnClose = findViewById(R.id.btn_close);
        tvCurrentReceiveRatio = findViewById(R.id.tv_current_receive_ratio);
        tvIncreaseRedMoney =  findViewById(R.id.tv_increase_red_money);
        recyclerReceiveRedUser = findViewById(R.id.recycler_receive_red_user);

        imBack.setOnClickListener(view -> backFinish());
        btnClose.setOnClickListener(view -> backFinish());
        // The withdraw link and the raise-income text open other screens without closing this one;
        // the latter also reports a delayed event tagged with this page.
        findViewById(R.id.tv_withdraw_page).setOnClickListener(view -> openActivity(this, WithDrawActivity.class));
        tvIncreaseRedMoney.setOnClickListener(view -> {
            //上报延时事件
            DelayedTimeEventReportUtils.showPopularityPage("receive_red_package_success");
            openActivity(this, SentimentActivity.class);
        });

        Intent intent = getIntent();
        // Any of the three extras may be absent. The entity is missing when the ad failed to load,
        // and an empty name or head leaves the layout's defaults in place.
        if (intent != null) {
            receiveRedPackageEntity = intent.getParcelableExtra("receive_red_package_entity");
            sendRedUserName = intent.getStringExtra("send_red_user_name");
            sendRedUserHead = intent.getStringExtra("send_red_user_head");
        }

        if (!TextUtils.isEmpty(sendRedUserName)) {
            tvUserNikeName.setText(sendRedUserName);
        }
        if (!TextUtils.isEmpty(sendRedUserHead)) {
            GlideImageUtils.setImage(this, sendRedUserHead, imUserHeadImage);
        }

        if (receiveRedPackageEntity != null) {
            tvRedMoney.setText(receiveRedPackageEntity.getMycoin());
            // The balance text joins coins and money; for example, remainCoin 1200 and remainMoney
            // 0.12 give 当前余额1200红包券≈0.12元.
            tvBalance.setText("当前余额" + receiveRedPackageEntity.getRemainCoin() + "红包券" + "≈" + receiveRedPackageEntity.getRemainMoney() + "元");
            // Built from three spans: a grey lead-in, the earn rate in red, and a grey tail.
            tvCurrentReceiveRatio.setText(SpannableStringUtils.getBuilder("本次红包收入低于")
                    .setForegroundColor(Color.parseColor("#9B9B9B"))
                    .append(receiveRedPackageEntity.getEarnRate())
                    .setForegroundColor(Color.parseColor("#EA5E5F"))
                    .append("的用户")
                    .setForegroundColor(Color.parseColor("#9B9B9B"))
                    .create());
            // The receiver list is shown only when the entity has one; otherwise the RecyclerView
            // gets no adapter.
            if (receiveRedPackageEntity.getUserList() != null) {
                recyclerReceiveRedUser.setHasFixedSize(true);
                recyclerReceiveRedUser.setLayoutManager(new LinearLayoutManager(this));
                receiveRedUserAdapter = new ReceiveRedUserAdapter(receiveRedPackageEntity.getUserList());
                recyclerReceiveRedUser.setAdapter(receiveRedUserAdapter);
            }
            // Stores the new balances in UserManager: money is set from remainPoints and coin from
            // remainCoin.
            UserManager.getInstance().setMoney(receiveRedPackageEntity.getRemainPoints());
            UserManager.getInstance().setCoin(receiveRedPackageEntity.getRemainCoin());
        } else {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            // With no entity and no stored user info, the amount and balance texts keep their
            // layout values.
            if (userInfo == null) {
                return;
            }
            tvRedMoney.setText("0");
            tvBalance.setText("当前余额" + userInfo.getCoin() + "红包券" + "≈" + UserManager.getInstance().getMoney() + "元");
        }
    }

    @Override
    public void onBackPressed() {
        backFinish();
    }

    /**
     * Posts ReceiveRedPackEvent on the default EventBus so subscribers learn this page closed,
     * then finishes; the event is sent whether or not a claim entity arrived.
     */
    private void backFinish() {
        EventBus.getDefault().post(new ReceiveRedPackEvent());
        finish();
    }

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
