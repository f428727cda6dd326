/*
 * Wraps the com.gyf.immersionbar ImmersionBar of one Activity behind a small fluent API. with
 * creates the wrapper; reset, fullScreen and statusBarColor forward to the library and return this
 * for chaining. init applies the settings, so it belongs at the end of the chain.
 */
package com.mirenor.mclibrary.utils.immersionBar;

import android.app.Activity;

/**
 * 沉浸式状态栏，交给 com.gyf.immersionbar.ImmersionBar 处理
 */
public class ImmersionBar {

    private final com.gyf.immersionbar.ImmersionBar mBar;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar) {
        mBar = bar;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity));
    }

    /** 重置所有参数 */
    public ImmersionBar reset() {
        mBar.reset();
        return this;
    }

    /** 全屏，隐藏状态栏和导航栏 */
    public ImmersionBar fullScreen(boolean isFullScreen) {
        mBar.fullScreen(isFullScreen);
        return this;
    }

    /** 状态栏颜色，如 "#ffffff" */
    public ImmersionBar statusBarColor(String statusBarColor) {
        mBar.statusBarColor(statusBarColor);
        return this;
    }

    /** 应用设置 */
    public void init() {
        mBar.init();
    }
}
