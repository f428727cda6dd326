package com.example.basemode.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.netkreport.http.HttpRxListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * App screens: fixed creation order (layout, views, listeners, data), http callbacks, and EventBus
 * registration for screens that subscribe to events.
 */
public abstract class BaseActivity extends com.mirenor.mclibrary.basic.BaseActivity implements HttpRxListener {

    // 两次点击的最短间隔 毫秒
    private static final long FAST_CLICK_INTERVAL = 500;
    private long mLastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a subclass can set anything the base class needs before
        // the screen is created.
        beforeSuperOnCreate();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        // Only @Subscribe methods declared by the concrete class count. Inherited ones do not
        // cause registration. EventBus throws when registering a class with no subscriber methods,
        // and also on a second register.
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views come first so the listener and data steps can use them.
        initView();
        getDataListening();
        showDataListening();
        afterSuperOnCreate();
    }

    @Override
    protected void onDestroy() {
        // Only screens registered in onCreate are unregistered here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected void beforeSuperOnCreate() {
    }

    protected void afterSuperOnCreate() {
    }

    public abstract int getLayoutResource();

    public abstract void initView();

    public abstract void getDataListening();

    public abstract void showDataListening();

    /**
     * True when called again within FAST_CLICK_INTERVAL of the last accepted click.
     */
    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Strict less-than: with clicks at 1000 and 1400 ms the second is rejected, and one at
        // 1500 is accepted. A rejected click does not move mLastClickTime.
        if (now - mLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    public void openActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * 布局中 android:onClick="clickBack" 返回
     */
    public void clickBack(View view) {
        finish();
    }

    /**
     * No loading view is shown by these screens, so there is nothing to hide.
     */
    public void dismissLoading() {
    }

    private boolean hasSubscriber() {
        for (Method method : getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
