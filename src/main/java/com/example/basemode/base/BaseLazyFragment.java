package com.example.basemode.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.netkreport.http.HttpRxListener;

/**
 * Tab pages: the layout is inflated into layoutView and initView runs at once; getDataListening and
 * showDataListening run the first time the page is seen, onVisible / onInvisible on every change.
 * A page counts as seen while its view exists, it is resumed, its user visible hint is set (the
 * ViewPager adapter sets it) and it is not hidden, so the hint may arrive before or after the view.
 */
public abstract class BaseLazyFragment extends Fragment implements HttpRxListener {

    // 两次点击的最短间隔 毫秒
    private static final long FAST_CLICK_INTERVAL = 500;
    private long mLastClickTime;

    protected View layoutView;

    private boolean mResumed;
    private boolean mFirstVisible = true;
    private boolean mCurrentVisible;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The fragment manager adds the view to container itself, so it is not attached here.
        layoutView = inflater.inflate(getLayoutResource(), container, false);
        initView();
        return layoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateVisible();
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause so onInvisible runs while the page is still being paused.
        mResumed = false;
        updateVisible();
        super.onPause();
    }

    /**
     * ViewPager adapters in BEHAVIOR_SET_USER_VISIBLE_HINT call this, also before the page is added.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before onCreateView. Then layoutView is null, nothing fires, and
        // onResume triggers the check later.
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void onDestroyView() {
        // onInvisible runs before layoutView is cleared, so it can still reach the views.
        if (mCurrentVisible) {
            mCurrentVisible = false;
            onInvisible();
        }
        layoutView = null;
        // A new view gets its listeners and data again.
        mFirstVisible = true;
        super.onDestroyView();
    }

    private void updateVisible() {
        // All four conditions must hold. If any one drops, the page counts as unseen.
        boolean visible = layoutView != null && mResumed && getUserVisibleHint() && !isHidden();
        // Callbacks fire only on a change of state, so repeated calls with the same result do
        // nothing.
        if (visible == mCurrentVisible) {
            return;
        }
        mCurrentVisible = visible;
        if (visible) {
            // Data loads once per created view. onDestroyView sets this flag again for the next
            // view.
            if (mFirstVisible) {
                mFirstVisible = false;
                getDataListening();
                showDataListening();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    public abstract int getLayoutResource();

    public abstract void initView();

    public abstract void getDataListening();

    public abstract void showDataListening();

    /**
     * 页面可见
     */
    protected void onVisible() {
    }

    /**
     * 页面不可见
     */
    protected void onInvisible() {
    }

    /**
     * findViewById on the given view without the cast at the call site.
     */
    public <T extends View> T findView(int id, View view) {
        return view.findViewById(id);
    }

    public void toastMsg(String msg) {
        Context context = getContext();
        // getContext is null while the fragment is detached, and then no toast is shown.
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when called again within FAST_CLICK_INTERVAL of the last accepted click.
     */
    public boolean isFastClick() {
        long now = System.currentTimeMillis();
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
     * No loading view is shown by these pages, so there is nothing to hide.
     */
    public void dismissLoading() {
    }
}
