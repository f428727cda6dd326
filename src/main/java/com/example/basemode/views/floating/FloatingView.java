/*
 * Keeps one floating view and its settings, and places the view into a container held through a
 * weak reference. Layout params, listener and icon are stored in fields and also pushed to an
 * existing view, so they apply whether set before or after add. add builds an EnFloatingView from
 * the layout id when no custom view was given and puts it into the bound container; attach moves
 * an existing view to a new container, detach takes it out, and remove drops the view so the next
 * add builds a new one.
 */
package com.example.basemode.views.floating;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.example.basemode.R;
import com.mirenor.mclibrary.app.ApplicationUtils;

import java.lang.ref.WeakReference;

/**
 * 悬浮 view 的控制：add 后放入绑定的容器（Activity 的 content 布局或指定 FrameLayout）
 */
public class FloatingView implements IFloatingView {

    private FloatingMagnetView mEnFloatingView;
    /**
     * A weak reference, so this controller does not keep the container reachable; getContainer
     * returns null once it has been collected.
     */
    private WeakReference<FrameLayout> mContainer;
    /**
     * Used only when add builds the view itself; customView with a layout id replaces it.
     */
    @LayoutRes
    private int mLayoutId = R.layout.en_floating_view;
    @DrawableRes
    private int mIconRes;
    /**
     * While null, add falls back to defaultParams.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    private FloatingViewListener mListener;

    @Override
    public FloatingView attach(Activity activity) {
        // getActivityRoot yields the activity's content FrameLayout, or null for a null activity,
        // which attach then ignores.
        return attach(getActivityRoot(activity));
    }

    @Override
    public FloatingView detach(Activity activity) {
        return detach(getActivityRoot(activity));
    }

    @Override
    public FloatingView attach(FrameLayout container) {
        if (container == null) {
            return this;
        }
        // Only an existing view outside this container is moved; before add, attach just binds the
        // container so that add places the view there later.
        if (mEnFloatingView != null && mEnFloatingView.getParent() != container) {
            removeFromParent();
            container.addView(mEnFloatingView);
        }
        mContainer = new WeakReference<>(container);
        return this;
    }

    @Override
    public FloatingView detach(FrameLayout container) {
        if (mEnFloatingView != null && container != null && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
        }
        // The binding is cleared only when this is the bound container; detaching another one
        // keeps it.
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public FloatingView icon(@DrawableRes int resId) {
        mIconRes = resId;
        // The instanceof check also covers a null view; the stored id is applied when add creates
        // one.
        if (mEnFloatingView instanceof EnFloatingView) {
            ((EnFloatingView) mEnFloatingView).setIconImage(resId);
        }
        return this;
    }

    @Override
    public FloatingView customView(EnFloatingView enFloatingView) {
        // add uses this view instead of inflating mLayoutId; it is not put into a container until
        // add or attach.
        mEnFloatingView = enFloatingView;
        return this;
    }

    @Override
    public FloatingView customView(@LayoutRes int resId) {
        // Affects only the next view that add builds, not one that already exists.
        mLayoutId = resId;
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(FloatingViewListener listener) {
        mListener = listener;
        if (mEnFloatingView != null) {
            mEnFloatingView.setFloatingViewListener(listener);
        }
        return this;
    }

    /**
     * 创建 view（未设置自定义 view 时）并放入绑定的容器，回调 onShow
     */
    @Override
    public FloatingView add() {
        // A view that already has a parent is left alone, so a second add neither adds it again
        // nor repeats onShow.
        if (mEnFloatingView != null && mEnFloatingView.getParent() != null) {
            return this;
        }
        FrameLayout container = getContainer();
        // With no bound container the application context is used, and the view is built but
        // placed nowhere until a later attach.
        Context context = container != null ? container.getContext() : ApplicationUtils.getContext();
        if (mEnFloatingView == null) {
            EnFloatingView view = new EnFloatingView(context, mLayoutId);
            view.setIconImage(mIconRes);
            mEnFloatingView = view;
        }
        // Params set earlier take precedence over the default bottom-end placement.
        mEnFloatingView.setLayoutParams(mLayoutParams != null ? mLayoutParams : defaultParams(context));
        mEnFloatingView.setFloatingViewListener(mListener);
        if (container != null) {
            container.addView(mEnFloatingView);
        }
        // onShow runs even when there was no container to add the view to.
        if (mListener != null) {
            mListener.onShow(mEnFloatingView);
        }
        return this;
    }

    /**
     * 从容器移除 view，回调 onRemove
     */
    @Override
    public FloatingView remove() {
        if (mEnFloatingView == null) {
            return this;
        }
        removeFromParent();
        if (mListener != null) {
            mListener.onRemove(mEnFloatingView);
        }
        // Dropping the view makes the next add inflate a fresh one, even if a custom view was set
        // before.
        mEnFloatingView = null;
        return this;
    }

    @Override
    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    private void removeFromParent() {
        if (mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
    }

    private FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }

    private static FrameLayout getActivityRoot(Activity activity) {
        // android.R.id.content is the FrameLayout that holds the activity's set content view.
        return activity == null ? null : activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    // 默认右下角，留出底部导航的高度
    private static FrameLayout.LayoutParams defaultParams(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        // The margin comes from a dimension resource, already converted to pixels for this screen.
        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.floating_view_margin_bottom);
        return params;
    }
}
