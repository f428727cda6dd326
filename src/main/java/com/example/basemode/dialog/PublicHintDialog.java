/*
 * Shared confirmation dialog with an optional title, message, second message, a tappable phone
 * line and two buttons. The constructors only store texts and flags. onCreate, which runs when the
 * dialog is first created, inflates the layout, shows each text view only for a non-empty value,
 * relabels or hides the buttons, and aligns the title. onClick passes left and right taps to
 * OnCheckedListener before dismissing. The phone line dials its text when the text contains a
 * number, or shows a toast otherwise. setLeftText and setRightText take effect only after onCreate
 * has bound the buttons.
 */
package com.example.basemode.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.basemode.R;
import com.mirenor.mclibrary.utils.currency.Utils;
import com.mirenor.mclibrary.views.MyToast;

import java.util.List;

/**
 * 描述：公用提示dialog
 */

public class PublicHintDialog extends Dialog implements View.OnClickListener {
    private TextView tvMessage2;
    private Context context;
    /**
     * Texts held from construction until onCreate copies them into views; null or empty values
     * leave the layout's defaults in place.
     */
    private String mTitle, mMessage, mMessage2, callPhone,leftBtnText,rightBtnText;
    private TextView tvTitle, tvMessage, tvCall;
    private OnCheckedListener mListener;
    private Button btnLeft, btnRight;
    /**
     * When true, the left button is set to GONE after any relabelling, so only the right button
     * stays.
     */
    private boolean isHideLeft;
    private boolean isTitleLeft;

    public PublicHintDialog(Context context, String mMessage, OnCheckedListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.mMessage = mMessage;
        this.mListener = listener;
    }

    public PublicHintDialog(Context context, String mTitle, String mMessage, OnCheckedListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.mTitle = mTitle;
        this.mMessage = mMessage;
        this.mListener = listener;
    }

    /**
     * The phone text comes before the second message here, while another overload takes the button
     * labels before the phone text; callers must match each order exactly.
     */
    public PublicHintDialog(Context context, String mTitle, String mMessage, String callPhone, String mMessage2, OnCheckedListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.mTitle = mTitle;
        this.mMessage = mMessage;
        this.mMessage2 = mMessage2;
        this.callPhone = callPhone;
        this.mListener = listener;
    }

    /**
     * When isHideLeft is true, the left button is hidden.
     */
    public PublicHintDialog(Context context, String mMessage,  boolean isHideLeft, OnCheckedListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.mMessage = mMessage;
        this.isHideLeft = isHideLeft;
        this.mListener = listener;
    }

    /**
     * When isTitleLeft is true, the title is left-aligned with a 40 px left padding; otherwise
     * it is centred.
     */
    public PublicHintDialog(Context context, String mTitle, boolean isHideLeft, boolean isTitleLeft, OnCheckedListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.mTitle = mTitle;
        this.isHideLeft = isHideLeft;
        this.mListener = listener;
        this.isTitleLeft = isTitleLeft;
    }

    public PublicHintDialog(Context context, String mTitle, String mMessage, String callPhone, String mMessage2, String leftBtnText, String rightBtnText, OnCheckedListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.mTitle = mTitle;
        this.mListener = listener;
        this.mMessage = mMessage;
        this.callPhone = callPhone;
        this.mMessage2 = mMessage2;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;

    }

    /**
     * Same texts as the eight-argument overload but without the second message, and with the phone
     * text placed last, after the button labels.
     */
    public PublicHintDialog(Context context, String mTitle, String mMessage, String leftBtnText, String rightBtnText, String callPhone, OnCheckedListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.mTitle = mTitle;
        this.mListener = listener;
        this.mMessage = mMessage;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
        this.callPhone = callPhone;
    }

    public PublicHintDialog(Context context, String mMessage, String leftBtnText, String rightBtnText,  OnCheckedListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.mListener = listener;
        this.mMessage = mMessage;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
        this.callPhone = callPhone;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_public_hint);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setWindowAnimations(R.style.anim_fade);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvMessage = findViewById(R.id.tv_dialog_message);
        tvCall = findViewById(R.id.tv_dialog_call);
        tvMessage2 = findViewById(R.id.tv_dialog_content_2);
        btnLeft =  findViewById(R.id.btn_dialog_left);
        btnRight =  findViewById(R.id.btn_dialog_right);
        // A text view is made visible only for a non-empty value; otherwise it keeps the
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(mMessage)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(mMessage);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitle);
        }
        // An empty label keeps the button text defined by the layout.
        if (!TextUtils.isEmpty(leftBtnText)) {
            btnLeft.setText(leftBtnText);
        }
        if (isHideLeft) {
            btnLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightBtnText)) {
            btnRight.setText(rightBtnText);
        }
        if (!TextUtils.isEmpty(callPhone)) {
            tvCall.setVisibility(View.VISIBLE);
            tvCall.setText(callPhone);
        }
        if (!TextUtils.isEmpty(mMessage2)) {
            tvMessage2.setVisibility(View.VISIBLE);
            tvMessage2.setText(mMessage2);
        }

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        // The phone line gets a click listener even when it is not shown; a hidden view receives
        // no taps.
        tvCall.setOnClickListener(this);
        if (isTitleLeft) {
            tvTitle.setGravity(Gravity.LEFT);
            // The padding is 40 raw pixels, not density-independent units, so its visible width
            // changes with screen density.
            tvTitle.setPadding(40, 0, 0, 0);
        } else {
            tvTitle.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are tested in separate ifs, but a view has one id, so exactly one branch runs.
        if (v.getId() == R.id.btn_dialog_left) {
            if (mListener != null) {
                // The listener runs before dismiss, so its callback sees the dialog still showing.
                mListener.onLiftClick();
            }
            dismiss();
        }
        if (v.getId() == R.id.btn_dialog_right) {
            if (mListener != null) {
                mListener.onRightClick();
            }
            dismiss();
        }
        if (v.getId()==R.id.tv_dialog_call){
            // The phone number list only decides whether to dial; callPhone gets the whole text of
            // the phone line, not just the numbers found in it. The dialog is dismissed in both
            // cases.
            List<String> phoneNumberList = Utils.getNumbers(Utils.getText(tvCall));
            if (phoneNumberList!=null&&!phoneNumberList.isEmpty()){
                Utils.callPhone(context,Utils.getText(tvCall));
            }else {
                MyToast.showShort(context,"电话号码无效");
            }
            dismiss();
        }
    }

    /**
     * Callbacks for the two buttons: onLiftClick for the left button, onRightClick for the right
     * one.
     */
    public interface OnCheckedListener {

        void onLiftClick();

        void onRightClick();
    }


    @Override
    public void setCancelable(boolean flag) {

        super.setCancelable(flag);

    }

    /**
     * btnLeft stays null until onCreate, so a call made before the first show is dropped; onCreate
     * then applies the stored leftBtnText instead.
     */
    public void setLeftText(String text) {
        if (btnLeft!=null){
            btnLeft.setText(text);
        }
    }

    /**
     * Like setLeftText, this works only after onCreate has bound the button.
     */
    public void setRightText(String text){
        if (btnRight!=null){
            btnRight.setText(text);
        }
    }
}
