/*
 * Draws a circular countdown gauge: a filled back disc, a progress arc for the part not yet used,
 * a green outline ring, two white rings and a centred digit. onMeasure builds every drawing
 * rectangle from the view size, padding and stroke widths, and reapplies any gradient. onDraw only
 * reads those rectangles and the current progress. Progress is read as a percentage, and the digit
 * counts down from 9 to 0 in steps of ten. Each setter changes a paint or the progress and then
 * invalidates. The timed setProgress animates the value instead of jumping.
 */
package com.example.basemode.widget;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;

import com.example.basemode.R;

public class CircularProgressView extends View {
    private Paint mBackPaint;
    private Paint mProgPaint;

    private Paint mOutLoopPaint;
    private Paint mOutLoopWhitePaint;
    private Paint mInwardWhitePaint;
    private Paint mNumPaint;
    /**
     * Ring rectangles, all derived in onMeasure from the progress arc's box and the progress
     * stroke width.
     */
    private RectF mOutLoopWhiteRectF;
    private RectF mInwardWhiteRectF;
    private RectF mOutLoopRectF;

    private RectF mRectF;
    /**
     * Null means the progress arc uses its solid colour. Two entries mean a vertical gradient,
     * which onMeasure rebuilds on each measure.
     */
    private int[] mColorArray;

    private int mProgress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the custom attributes; the array is recycled once the last value has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.qa_cpl_CircularProgressView);

        mBackPaint = new Paint();

        // FILL_AND_STROKE makes the full-circle back arc draw as a filled disc rather than only a
        // ring.
        mBackPaint.setStyle(Style.FILL_AND_STROKE);
        mBackPaint.setStrokeCap(Cap.ROUND);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setDither(true);
        // getDimension returns pixels, so the fallback is 5 px when the attribute is absent.
        mBackPaint.setStrokeWidth(typedArray.getDimension(R.styleable.qa_cpl_CircularProgressView_qa_cpl_backWidth, 5f));
        mBackPaint.setColor(Color.parseColor("#BDDDD2"));

        mOutLoopPaint = new Paint();

        mOutLoopPaint.setStyle(Style.STROKE);
        mOutLoopPaint.setStrokeCap(Cap.ROUND);
        mOutLoopPaint.setAntiAlias(true);
        mOutLoopPaint.setDither(true);
        // The outline and white rings use a fixed 4 px stroke that no attribute or setter changes.
        mOutLoopPaint.setStrokeWidth(4);
        mOutLoopPaint.setColor(Color.parseColor("#72D0AB"));


        mOutLoopWhitePaint = new Paint();
        mOutLoopWhitePaint.setStyle(Style.STROKE);
        mOutLoopWhitePaint.setStrokeCap(Cap.ROUND);
        mOutLoopWhitePaint.setAntiAlias(true);
        mOutLoopWhitePaint.setDither(true);
        mOutLoopWhitePaint.setStrokeWidth(4);
        mOutLoopWhitePaint.setColor(Color.WHITE);

        mInwardWhitePaint = new Paint();
        mInwardWhitePaint.setStyle(Style.STROKE);
        mInwardWhitePaint.setStrokeCap(Cap.ROUND);
        mInwardWhitePaint.setAntiAlias(true);
        mInwardWhitePaint.setDither(true);
        mInwardWhitePaint.setStrokeWidth(4);
        mInwardWhitePaint.setColor(Color.WHITE);


        mProgPaint = new Paint();

        mProgPaint.setStyle(Style.STROKE);
        mProgPaint.setStrokeCap(Cap.ROUND);
        mProgPaint.setAntiAlias(true);
        mProgPaint.setDither(true);
        mProgPaint.setStrokeWidth(typedArray.getDimension(R.styleable.qa_cpl_CircularProgressView_qa_cpl_progWidth, 14));
        mProgPaint.setColor(Color.parseColor("#05C161"));

        mNumPaint = new Paint();

        mNumPaint.setAntiAlias(true);
        mNumPaint.setTextAlign(Align.CENTER);
        mNumPaint.setStyle(Style.FILL);
        mNumPaint.setColor(Color.parseColor("#335443"));
        // Fixed 100 px digit size; it does not scale with the view.
        mNumPaint.setTextSize(100);
        // -1 is the "not set" marker, and it also equals opaque white. A white start or end colour
        // therefore counts as unset, and a gradient needs both colours.
        int startColor = typedArray.getColor(R.styleable.qa_cpl_CircularProgressView_qa_cpl_progStartColor, -1);
        int endColor = typedArray.getColor(R.styleable.qa_cpl_CircularProgressView_qa_cpl_progEndColor, -1);

        if (startColor != -1 && endColor != -1) {
            mColorArray = new int[]{startColor, endColor};
        } else {
            mColorArray = null;
        }

        mProgress = typedArray.getInteger(R.styleable.qa_cpl_CircularProgressView_qa_cpl_progress, 0);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Content size after padding; the gauge is a square sized from the shorter side.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        int min = width > height ? height : width;
        // Shrinks the square by the wider of the two strokes so the strokes stay inside the view.
        float strokeWidth = mBackPaint.getStrokeWidth() > mProgPaint.getStrokeWidth() ? mBackPaint.getStrokeWidth() : mProgPaint.getStrokeWidth();
        int boxWidth = (int) (min - strokeWidth);

        int left = getPaddingLeft() + (width - boxWidth) / 2;
        int top = getPaddingTop() + (height - boxWidth) / 2;
        int right = left + boxWidth;
        int bottom = top + boxWidth;
        // Example: a 200x200 view with no padding and strokes of 5 and 14 gives boxWidth 186,
        // left/top 7 and right/bottom 193. The progress arc box is then 15..185, the green ring
        // box 4..196, the outer white ring box 8..192 and the inner white box 22..178.
        mRectF = new RectF(left + 8, top + 8, right - 8, bottom - 8);

        mOutLoopRectF = new RectF(left - mProgPaint.getStrokeWidth() / 2 + 4, top - mProgPaint.getStrokeWidth() / 2 + 4,
                right + mProgPaint.getStrokeWidth() / 2 - 4, bottom + mProgPaint.getStrokeWidth() / 2 - 4);
        mOutLoopWhiteRectF = new RectF(left - mProgPaint.getStrokeWidth() / 2 + 8, top - mProgPaint.getStrokeWidth() / 2 + 8,
                right + mProgPaint.getStrokeWidth() / 2 - 8, bottom + mProgPaint.getStrokeWidth() / 2 - 8);

        // inset from the progress arc's rect by half the progress stroke width
        mInwardWhiteRectF = new RectF(left + 8 + mProgPaint.getStrokeWidth() / 2, top + 8 + mProgPaint.getStrokeWidth() / 2,
                right - 8 - mProgPaint.getStrokeWidth() / 2, bottom - 8 - mProgPaint.getStrokeWidth() / 2);

        // The gradient runs vertically from y 0 to y equal to the measured width and mirrors
        // beyond that.
        if (mColorArray != null && mColorArray.length > 1) {
            mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, TileMode.MIRROR));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw order matters: each ring is painted over the disc and the progress arc that come
        // before it.
        canvas.drawArc(mOutLoopWhiteRectF, 0, 360, false, mBackPaint);
        // The arc starts at 12 o'clock plus the used share and sweeps the rest, clockwise. For
        // progress 25, it starts at 360 and sweeps 270, leaving the first quarter empty. Integer
        // division rounds down, so 33 gives 118 degrees.
        canvas.drawArc(mRectF, 270 + 360 * mProgress / 100, 360 - 360 * mProgress / 100, false, mProgPaint);
        canvas.drawArc(mOutLoopRectF, 0, 360, false, mOutLoopPaint);
        canvas.drawArc(mOutLoopWhiteRectF, 0, 360, false, mOutLoopWhitePaint);
        canvas.drawArc(mInwardWhiteRectF, 0, 360, false, mInwardWhitePaint);

        // Maps progress to a countdown digit: below 10 shows 9, 45 shows 5, and 90 or more shows
        // 0. Negative values also show 9.
        int num = 10;
        if (getProgress() < 10) {
            num = 9;
        }
        if (getProgress() >= 10 && getProgress() < 20) {
            num = 8;
        }
        if (getProgress() >= 20 && getProgress() < 30) {
            num = 7;
        }
        if (getProgress() >= 30 && getProgress() < 40) {
            num = 6;
        }
        if (getProgress() >= 40 && getProgress() < 50) {
            num = 5;
        }
        if (getProgress() >= 50 && getProgress() < 60) {
            num = 4;
        }
        if (getProgress() >= 60 && getProgress() < 70) {
            num = 3;
        }
        if (getProgress() >= 70 && getProgress() < 80) {
            num = 2;
        }
        if (getProgress() >= 80 && getProgress() < 90) {
            num = 1;
        }
        if (getProgress() >= 90) {
            num = 0;
        }

        Paint.FontMetrics fontMetrics = mNumPaint.getFontMetrics();
        // ascent is negative, so half of (|ascent| - descent) moves the baseline down. This
        // centres the glyph box vertically on the view's middle.
        float baseline = getHeight() / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
        canvas.drawText(num + "", getWidth() / 2, baseline, mNumPaint);

    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * A duration of zero or less applies the value at once. Otherwise the animation starts from
     * the current mProgress and redraws on each frame.
     */
    public void setProgress(int progress, long duration) {
        if (duration <= 0) {
            setProgress(progress);
        } else {
            ValueAnimator progAnimator = ValueAnimator.ofInt(mProgress, progress);
            progAnimator.addUpdateListener(new AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            // The overshoot interpolator carries the value briefly past the target before it
            // settles back on it.
            progAnimator.setInterpolator(new OvershootInterpolator());
            progAnimator.setDuration(duration);
            progAnimator.start();
        }
    }

    /**
     * Only the stroke changes; the rectangles built from stroke widths stay as they are until the
     * next measure pass.
     */
    public void setBackWidth(int width) {
        mBackPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the context.
     */
    public void setBackColor(int color) {
        mBackPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    public void setProgWidth(int width) {
        mProgPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgColor(int color) {
        mProgPaint.setColor(ContextCompat.getColor(getContext(), color));
        // Clears any gradient so the solid colour shows, also after the next measure.
        mColorArray = null;
        mProgPaint.setShader(null);
        invalidate();
    }

    public void setProgColor(int startColor, int endColor) {
        mColorArray = new int[]{ContextCompat.getColor(getContext(), startColor), ContextCompat.getColor(getContext(), endColor)};
        // Before the view is measured, getMeasuredWidth is 0 and the gradient has no height.
        // onMeasure rebuilds it from mColorArray once the size is known.
        mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, TileMode.MIRROR));
        invalidate();
    }

    /**
     * Switches the arc and the green ring to red tones. While a gradient shader is set, the
     * progress arc still draws the gradient instead of the red colour.
     */
    public void setProgColorRed() {
        mProgPaint.setColor(Color.parseColor("#FC6665"));
        mOutLoopPaint.setColor(Color.parseColor("#E89897"));
        invalidate();
    }

    /**
     * Restores the constructor's default green colours without invalidating, so they appear at the
     * next redraw.
     */
    public void setRestColor() {
        mProgPaint.setColor(Color.parseColor("#05C161"));
        mOutLoopPaint.setColor(Color.parseColor("#72D0AB"));
    }
}
