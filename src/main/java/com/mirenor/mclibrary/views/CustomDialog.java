/*
 * Builds and shows a dialog whose content is any caller-supplied view. DialogBuilder collects the
 * view, gravity and outside-touch flag, and create() applies them to a new dialog whose window is
 * sized to the content on a transparent background. showView and dismissView guard show and
 * dismiss, so repeated calls do nothing. showView also skips showing when the activity behind the
 * context is finishing or destroyed.
 */
package com.mirenor.mclibrary.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义内容的弹窗：无标题、透明背景、内容大小自适应，由 {@link DialogBuilder} 创建
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context);
        // Must run before any content is set, which is why it sits in the constructor ahead of
        // create()'s setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** 显示弹窗，所在页面已关闭时不显示 */
    public void showView() {
        // The dialog's context may wrap the activity rather than be it, so it is unwrapped first.
        // A context with no activity behind it gives null, and the dialog is then shown without
        // the lifecycle check.
        Activity activity = findActivity(getContext());
        // Adding a window over a finishing or destroyed activity can fail with a window token
        // error, so the call is dropped.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }

    /** 关闭弹窗 */
    public void dismissView() {
        if (isShowing()) {
            dismiss();
        }
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of base contexts. It stops at the first Activity, or returns null at the
        // first context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class DialogBuilder {

        private final Context context;
        private View view;
        /**
         * Defaults when the setters are not called: centered, and a touch outside dismisses the
         * dialog.
         */
        private int gravity = Gravity.CENTER;
        private boolean canceledOnTouchOutside = true;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        /** 弹窗内容 */
        public DialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        /** 弹窗在屏幕中的位置，如 Gravity.CENTER、Gravity.BOTTOM */
        public DialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** 点击弹窗外部是否关闭 */
        public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values; a null view leaves the
         * dialog without content.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            if (view != null) {
                dialog.setContentView(view);
            }
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                // WRAP_CONTENT in both directions makes the window exactly as large as the view
                // instead of the dialog's default width.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = gravity;
                // The changed attributes only take effect once they are written back to the
                // window.
                window.setAttributes(params);
            }
            return dialog;
        }
    }
}
