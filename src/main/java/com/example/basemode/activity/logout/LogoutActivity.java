/*
 * Runs the account cancellation screen. Ticking the notice icon makes the cancel button active and
 * white, and unticking makes it inactive and grey. Tapping the button while ticked opens a
 * confirmation overlay. In that overlay, cancel hides it, and confirm shows a "cancellation
 * requested" toast and closes the screen without making any request.
 */
package com.example.basemode.activity.logout;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.basemode.R;
import com.example.basemode.base.BaseActivity;

public class LogoutActivity extends BaseActivity {

    private LinearLayout mBack;
    private TextView mTvLogout;
    private ImageView mIvLogoutNotice;

    // 注销提示
    private RelativeLayout rlLogoutTips;
    // 注销主页
    private RelativeLayout rlLogoutHomepage;
    // 注销-提示框 取消
    private TextView mTvCancle;
    // 注销-提示框 确定
    private TextView mTvConfirm;

    @Override
    public void initView() {
        mBack = findViewById(R.id.ll_back);
        mTvLogout = findViewById(R.id.tv_logout);
        mIvLogoutNotice = findViewById(R.id.iv_logout_notice);
        rlLogoutTips = findViewById(R.id.rl_logout_tips);
        rlLogoutHomepage = findViewById(R.id.rl_logout_homepage);

        mTvCancle = findViewById(R.id.tv_logout_cancle);
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlLogoutTips.setVisibility(View.GONE);
            }
        });
        mTvConfirm = findViewById(R.id.tv_logout_confirm);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming only shows the toast and closes the screen; the layout then goes away
                // with it.
                toastMsg("您已申请注销，请等待处理");
                finish();
            }
        });

        // Starts grey to match the unticked notice state that syncStatus applies.
        mTvLogout.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    public void getDataListening() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tick is checked again here, so the overlay only opens when the notice is
                // selected.
                if (mIvLogoutNotice.isSelected()) {
                    logout();
                }
            }
        });
        mIvLogoutNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncStatus();
            }
        });
    }

    private void syncStatus() {
        // The notice state is flipped first, and the button's selected, enabled and colour state
        // is then set from the new value.
        mIvLogoutNotice.setSelected(!mIvLogoutNotice.isSelected());
        if (mIvLogoutNotice.isSelected()) {
            mTvLogout.setSelected(true);
            mTvLogout.setEnabled(true);
            mTvLogout.setTextColor(Color.parseColor("#ffffff"));
        } else {
            mTvLogout.setSelected(false);
            mTvLogout.setEnabled(false);
            mTvLogout.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void logout() {
        rlLogoutTips.setVisibility(View.VISIBLE);
        // An empty click listener makes the overlay consume taps so they do not reach the views
        // beneath it.
        rlLogoutTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_logout;
    }

    @Override
    public void showDataListening() {

    }

    @Override
    public void httpResponse(Object response, boolean isSuccess, int requestType) {

    }
}
