/*
 * Drags itself with the finger and, on release, either reports a tap to the listener or animates
 * to the nearer side edge of its parent. ACTION_DOWN records the view's position and the raw
 * pointer position, and each move applies the raw delta to the start position. Window visibility
 * changes go to the same listener as onVisible or onInvisible.
 */
package com.example.basemode.views.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮 view：松手后吸附到最近的左右边缘，轻点回调 onClick
 */
public class FloatingMagnetView extends FrameLayout {

    private static final int MOVE_TO_EDGE_DURATION = 300;

    private FloatingViewListener mListener;
    /**
     * How far in pixels a finger may move and still count as a tap.
     */
    private final int mTouchSlop;
    private float mOriginalX, mOriginalY;
    private float mDownRawX, mDownRawY;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setFloatingViewListener(FloatingViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mOriginalX = getX();
                mOriginalY = getY();
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the event's own x and y are relative to
                // the view, which moves under the finger.
                setX(mOriginalX + event.getRawX() - mDownRawX);
                setY(mOriginalY + event.getRawY() - mDownRawY);
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs both axes under the slop: with a slop of 24 px, a move of 10 px
                // right and 5 px down is a tap, while 30 px right snaps to an edge.
                if (Math.abs(event.getRawX() - mDownRawX) < mTouchSlop && Math.abs(event.getRawY() - mDownRawY) < mTouchSlop) {
                    if (mListener != null) {
                        mListener.onClick(this);
                    }
                } else {
                    moveToEdge();
                }
                break;
        }
        return true;
    }

    // 吸附到最近的左右边缘，并留在父布局内
    private void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // The view's centre picks the side: in a 1080 px parent, a 200 px view at x 400 has its
        // centre at 500, under 540, so it goes to 0; at x 500 the centre is 600, so it goes to
        // 880.
        float x = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        // The vertical position is only clamped into the parent, not moved to an edge.
        float y = Math.max(0, Math.min(getY(), parent.getHeight() - getHeight()));
        animate().x(x).y(y).setDuration(MOVE_TO_EDGE_DURATION).start();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mListener == null) {
            return;
        }
        // Any value other than VISIBLE, such as INVISIBLE or GONE, is reported as onInvisible.
        if (visibility == VISIBLE) {
            mListener.onVisible(this);
        } else {
            mListener.onInvisible(this);
        }
    }
}
