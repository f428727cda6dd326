// Stand-in for the XBanner library (the used version is not served), written from its callers.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner over a ViewPager: one ImageView page per item, filled by the caller's XBannerAdapter, page
 * taps go to the OnItemClickListener, and auto play moves to the next page (the last wraps to the
 * first) every auto play time on the main looper. A touch holds auto play until it ends.
 */
public class XBanner extends RelativeLayout {

    private static final int DEFAULT_AUTO_PLAY_TIME = 5000;

    private final ViewPager mViewPager;
    private final BannerPagerAdapter mPagerAdapter = new BannerPagerAdapter();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<SimpleBannerInfo> mData = new ArrayList<>();

    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private boolean mAutoPlayAble = true;
    private int mAutoPlayTime = DEFAULT_AUTO_PLAY_TIME;
    private boolean mPlaying;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            int count = mData.size();
            if (count > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                mViewPager.setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, mAutoPlayTime);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mPagerAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Milliseconds between two pages in auto play (default 5000).
     */
    public void setAutoPalyTime(int autoPlayTime) {
        this.mAutoPlayTime = autoPlayTime;
    }

    /**
     * Off stops auto play and makes startAutoPlay do nothing.
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        this.mAutoPlayAble = autoPlayAble;
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    /**
     * Replaces the pages, shows the first one and starts auto play when it is on.
     */
    public void setBannerData(List<? extends SimpleBannerInfo> models) {
        mData.clear();
        if (models != null) {
            mData.addAll(models);
        }
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        startAutoPlay();
    }

    /**
     * Sets the image loader; pages already made are filled at once.
     */
    public void loadImage(XBannerAdapter adapter) {
        this.mAdapter = adapter;
        SparseArray<View> pages = mPagerAdapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            int position = pages.keyAt(i);
            if (adapter != null && position < mData.size()) {
                adapter.loadBanner(this, mData.get(position), pages.valueAt(i), position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (!mAutoPlayAble) {
            return;
        }
        mPlaying = true;
        mHandler.postDelayed(mAutoPlayTask, mAutoPlayTime);
    }

    public void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPlaying) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mAutoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.removeCallbacks(mAutoPlayTask);
                mHandler.postDelayed(mAutoPlayTask, mAutoPlayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            mHandler.removeCallbacks(mAutoPlayTask);
            mHandler.postDelayed(mAutoPlayTask, mAutoPlayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // keeps mPlaying, so auto play goes on when the banner is attached again
        mHandler.removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        final SparseArray<View> pages = new SparseArray<>();

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            final SimpleBannerInfo model = mData.get(position);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, model, v, position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pages.put(position, imageView);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, model, imageView, position);
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            if (pages.get(position) == object) {
                pages.remove(position);
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // new data makes every page again
            return POSITION_NONE;
        }
    }

    /**
     * Fills one page's view (an ImageView) from its model.
     */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
