/*
 * Draws a horizontal progress bar inside the padded area: a rounded grey track, with an orange
 * rounded bar over it whose length follows a 0..1 fraction. setPercent stores the fraction and
 * requests a redraw. With wrap_content the height defaults to 8 dp plus the vertical padding.
 */
package com.mirenor.mclibrary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条：圆角底槽上画出当前进度
 */
public class CustomProgressBar extends View {

    /** wrap_content 时的默认高度 dp */
    private static final float DEFAULT_HEIGHT_DP = 8;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** 当前进度 0..1 */
    private double percent;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setColor(Color.parseColor("#FF6501"));
    }

    /** 设置进度，0..1（超出范围按边界） */
    public void setPercent(double percent) {
        // Out-of-range values are clamped, so 1.4 draws a full bar and -0.2 draws only the track.
        if (percent < 0) {
            percent = 0;
        } else if (percent > 1) {
            percent = 1;
        }
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 8 dp is converted to pixels with rounding, e.g. at density 2.75 this is 22 + 0.5 → 22
        // px; top and bottom padding are then added.
        int defaultHeight = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f)
                + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // For wrap_content this gives the default height; an exact height, or a smaller at-most
        // limit from the parent, wins over it.
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Nothing is drawn when the padding leaves no area.
        if (right <= left || bottom <= top) {
            return;
        }
        // A radius of half the height makes both ends fully round.
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (percent > 0) {
            // Example: a 200 px track that is 10 px tall, at percent 0.02, gives 4 px of progress;
            // the next step widens that to 10 px, which is two radii.
            float progressRight = left + (float) ((right - left) * percent);
            // 进度太短时至少画出一个圆头
            rect.set(left, top, Math.max(progressRight, left + 2 * radius), bottom);
            // Keeps the progress inside the track when the track itself is narrower than two
            // radii.
            rect.right = Math.min(rect.right, right);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
