/*
 * Shows either the privacy policy or the user agreement. It sets the title, loads the text from an
 * assets file and sends the matching page-view report.
 */
package com.example.basemode.activity;

import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.example.basemode.R;
import com.example.basemode.base.BaseActivity;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

/**
 * 协议详情：agreementType 1 用户协议，2 隐私政策
 */
public class AgreementDetailsActivity extends BaseActivity {

    public static final int TYPE_USER_AGREEMENT = 1;
    public static final int TYPE_PRIVACY_POLICY = 2;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_agreement_details;
    }

    @Override
    public void initView() {
        TextView title = findView(R.id.tv_title);
        TextView content = findView(R.id.tv_agreement_content);
        // A missing extra defaults to 1, so any value other than 2 (for example 0 or 3) shows the
        // user agreement.
        if (getIntent().getIntExtra("agreementType", TYPE_USER_AGREEMENT) == TYPE_PRIVACY_POLICY) {
            title.setText(R.string.privacy_policy);
            // The whole file is read into one string and set as the text.
            content.setText(ResourceUtils.readAssets2String("agreement/privacy_policy.txt"));
            DelayedTimeEventReportUtils.showPrivatePolicyPage();
        } else {
            title.setText(R.string.user_agreement);
            content.setText(ResourceUtils.readAssets2String("agreement/user_agreement.txt"));
            DelayedTimeEventReportUtils.showUserAgreementPage();
        }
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
