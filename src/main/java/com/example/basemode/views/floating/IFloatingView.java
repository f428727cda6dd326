package com.example.basemode.views.floating;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

/**
 * Controller for a single floating view. Every method except getView returns the FloatingView, so
 * calls chain, e.g. attach(activity).icon(resId).listener(l).add().
 */
public interface IFloatingView {

    /**
     * 绑定 Activity 将所有子 Activity 都添加此 view
     *
     * @param activity the activity
     * @return the floating view
     */
    FloatingView attach(Activity activity);

    /**
     * 解除绑定 Activity
     *
     * @param activity the activity
     * @return the floating view
     */
    FloatingView detach(Activity activity);

    /**
     * 绑定 ViewGroup 将该 FrameLayout 下所有子控件添加此 view
     *
     * @param viewGroup the view group
     * @return the floating view
     */
    FloatingView attach(FrameLayout viewGroup);

    /**
     * 解除绑定 ViewGroup
     *
     * @param viewGroup the view group
     * @return the floating view
     */
    FloatingView detach(FrameLayout viewGroup);

    /**
     * 设置 view 图标
     *
     * @param resId the res id
     * @return the floating view
     */
    FloatingView icon(@DrawableRes int resId);

    /**
     * 设置自定义 view
     *
     * @param enFloatingView the en floating view
     * @return the floating view
     */
    FloatingView customView(EnFloatingView enFloatingView);

    /**
     * 设置自定义 view
     *
     * @param resId the res id
     * @return the floating view
     */
    FloatingView customView(@LayoutRes int resId);

    /**
     * 设置 view 的宽高参数
     *
     * @param params the params
     * @return the floating view
     */
    FloatingView layoutParams(ViewGroup.LayoutParams params);

    /**
     * 设置事件监听
     *
     * @param listener the listener
     * @return the floating view
     */
    FloatingView listener(FloatingViewListener listener);

    /**
     * 添加 view
     *
     * @return the floating view
     */
    FloatingView add();

    /**
     * 移除 view
     *
     * @return the floating view
     */
    FloatingView remove();

    /**
     * Returns the magnet view itself, for callers that need the view rather than the chainable
     * controller.
     */
    FloatingMagnetView getView();

}
