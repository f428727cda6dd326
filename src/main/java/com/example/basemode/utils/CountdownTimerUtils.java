/*
 * Drives a send-code countdown: keeps the TextView unclickable while ticking, then restores its
 * label and clickability.
 */
package com.example.basemode.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.basemode.R;
import com.example.basemode.utils.span.SpannableStringUtils;
import com.mirenor.mclibrary.app.ApplicationUtils;

public class CountdownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private int mType = -1;


    /**
     * @param millisInFuture    倒计时的总时间
     * @param countDownInterval 间隔
     */
    public CountdownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;


    }

    @Override
    public void onTick(long millisUntilFinished) {
        //倒计时过程
        mTextView.setClickable(false);//倒计期间,不可点击
        // Shows whole seconds left, truncated, e.g. 59500 ms shows "59S后重试".
        mTextView.setText(millisUntilFinished / 1000 + "S后重试");
        // mType is private and never reassigned here, so this always runs: it wraps the text just
        // set in a gray span.
        if (-1 == mType) {
            //文字颜色改变
            mTextView.setText(
                    SpannableStringUtils.getBuilder(mTextView.getText())
                            .setForegroundColor(ApplicationUtils.getContext().getResources().getColor(R.color.color_999999))
                            .create()
            );
        }
    }

    @Override
    public void onFinish() {//倒计时结束
        mTextView.setText("发送验证码");
        mTextView.setClickable(true);//可点击
        // setTextColor is used because the label set above replaced the span from onTick.
        if (-1 == mType) {
            //文字颜色改变
            mTextView.setTextColor(ApplicationUtils.getContext().getResources().getColor(R.color.color_ff6501));
        }

    }
}
