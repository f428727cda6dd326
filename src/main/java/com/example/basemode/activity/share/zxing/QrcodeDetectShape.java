/*
 * Draws a framed marker, an outer ring plus a separate inner fill, inside one box of a QR code
 * canvas, picking each part from the six SHAPE_ constants through outerType and innerType. draw
 * derives the ring and inner bounds from that box and opens an offscreen layer. It fills the outer
 * shape, erases its inset with a CLEAR xfermode to leave a ring, then fills the inner shape and
 * composites the layer back. The shape helpers take a bounds box, plus an angleType that picks
 * which corners are rounded, and end in one Canvas draw call with the given paint. The caller's
 * paint is changed: its color may be replaced and its xfermode is left at null.
 */
package com.example.basemode.activity.share.zxing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;

import java.io.Serializable;

/**
 * Holds the chosen outer and inner shape codes and a paint for the optional mask; draw keeps no
 * per-call state in fields, so one instance can draw any number of boxes.
 */
public class QrcodeDetectShape implements Serializable {
    public static final int SHAPE_RECT = 0;             // 方形
    public static final int SHAPE_OVAL = 1;             // 圆形
    public static final int SHAPE_ROUND_RECT = 2;      // 圆角矩形
    public static final int SHAPE_OBLIQUE_RECT = 3;     //  斜角矩形
    public static final int SHAPE_ANGEL_RECT = 4;       //  切角矩形
    public static final int SHAPE_PART_OVAL = 5;        //  部分圆（一角是圆角，其他是直角)

    /**
     * Read only once in the constructor, so changing this field later does not change maskPaint.
     */
    private int maskColor = 0xFFFFFF00;
    /**
     * Shape code for the ring, one of the SHAPE_ constants; any other value makes draw skip the
     * ring.
     */
    public int outerType;//外部类型
    /**
     * Shape code for the inner fill; a value outside the SHAPE_ constants draws no inner fill.
     */
    public int innerType;//内部类型
    /**
     * Kept apart from the caller's paint, so the mask is not affected by detectOuterColor or by
     * the xfermode changes in draw.
     */
    private Paint maskPaint;


    public QrcodeDetectShape(int outerType, int innerType) {
        this.outerType = outerType;
        this.innerType = innerType;
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(maskColor);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * When isResetPaint is true the paint's current color is kept for both parts; otherwise the
     * outer and inner colors come from qrcodeConfig.detectOption. angleType is passed only to the
     * corner-dependent shapes.
     */
    public void draw(Canvas canvas, Paint paint, QrcodeConfig qrcodeConfig, float outerBorderWidth,
                     float detectLeft, float detectTop, float detectRight, float detectBottom,
                     int angleType, boolean isResetPaint) {
        //圆心、半径信息
        float detectW = detectRight - detectLeft;
        float detectH = detectBottom - detectTop;
        // The radius comes from the width only and centerY from the height, so the circle fits the
        // box only when it is square. Example: box 0..70 with outerBorderWidth 10 gives detectR
        // 35, center (35,35) and realDetectR 34.
        float detectR = detectW / 2;
        float centerX = detectLeft + detectR;
        float centerY = detectTop + detectH / 2;
        // One pixel under half the width; with the example numbers the SHAPE_OVAL ring spans
        // radius 34 down to 24.
        float realDetectR = detectR - 1;
        // The inner fill is inset by two border widths, leaving a gap of one border width between
        // it and the ring; with the example numbers the inner box is 20..50 and innerRealDetectR
        // is 14.
        float innerLeft = detectLeft + 2 * outerBorderWidth;
        float innerTop = detectTop + 2 * outerBorderWidth;
        float innerRight = detectRight - 2 * outerBorderWidth;
        float innerBottom = detectBottom - 2 * outerBorderWidth;
        float innerRealDetectR = realDetectR - 2 * outerBorderWidth;

        if (!isResetPaint) {
            paint.setColor(qrcodeConfig.detectOption.detectOuterColor);
        }
        // Everything goes into an offscreen layer the size of the QR output, so the CLEAR passes
        // below erase only what this call drew, not what is already on the canvas; restoreToCount
        // at the end composites it back.
        int layer;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            layer = canvas.saveLayer(0, 0, qrcodeConfig.qrcodeOption.qrWidth, qrcodeConfig.qrcodeOption.qrHeight, null);
        }else {
            // The saveLayer overload without save flags exists only from API 21, so older levels
            // use the flagged form.
            layer = canvas.saveLayer(0,0, qrcodeConfig.qrcodeOption.qrWidth, qrcodeConfig.qrcodeOption.qrHeight,null,Canvas.HAS_ALPHA_LAYER_SAVE_FLAG|Canvas.ALL_SAVE_FLAG);
        }
        //绘制外框
        if (outerType == SHAPE_RECT) {
            // The mask is filled first under the full outline, so the following CLEAR pass cuts
            // out its centre along with the ring's.
            if (qrcodeConfig.qrcodeOption.enableMask) {
                drawRect(canvas, maskPaint, detectLeft, detectTop, detectRight, detectBottom);
            }
            drawRect(canvas, paint, detectLeft, detectTop, detectRight, detectBottom);
            // CLEAR zeroes the layer's pixels under the inset outline, turning the filled shape
            // into a ring of width outerBorderWidth.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            drawRect(canvas, paint, detectLeft + outerBorderWidth, detectTop + outerBorderWidth,
                    detectRight - outerBorderWidth, detectBottom - outerBorderWidth);
            // The xfermode must be reset before the inner fill, which would otherwise erase
            // instead of paint; every branch repeats this pairing.
            paint.setXfermode(null);
        } else if (outerType == SHAPE_OVAL) {
            if (qrcodeConfig.qrcodeOption.enableMask) {
                drawOval(canvas, maskPaint, centerX, centerY, realDetectR);
            }
            drawOval(canvas, paint, centerX, centerY, realDetectR);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // For the circle the ring is made by shrinking the radius by one border width instead
            // of insetting a box.
            drawOval(canvas, paint, centerX, centerY, realDetectR - outerBorderWidth);
            paint.setXfermode(null);
        } else if (outerType == SHAPE_ROUND_RECT) {
            if (qrcodeConfig.qrcodeOption.enableMask) {
                drawRoundRect(canvas, maskPaint, detectLeft, detectTop, detectRight, detectBottom);
            }
            drawRoundRect(canvas, paint, detectLeft, detectTop, detectRight, detectBottom);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            drawRoundRect(canvas, paint, detectLeft + outerBorderWidth, detectTop + outerBorderWidth,
                    detectRight - outerBorderWidth, detectBottom - outerBorderWidth);
            paint.setXfermode(null);
        } else if (outerType == SHAPE_OBLIQUE_RECT) {
            if (qrcodeConfig.qrcodeOption.enableMask) {
                drawObliqueRoundRect(canvas, maskPaint, detectLeft, detectTop, detectRight, detectBottom, angleType);
            }
            drawObliqueRoundRect(canvas, paint, detectLeft, detectTop, detectRight, detectBottom, angleType);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            drawObliqueRoundRect(canvas, paint, detectLeft + outerBorderWidth, detectTop + outerBorderWidth,
                    detectRight - outerBorderWidth, detectBottom - outerBorderWidth, angleType);
            paint.setXfermode(null);
        } else if (outerType == SHAPE_ANGEL_RECT) {
            if (qrcodeConfig.qrcodeOption.enableMask) {
                drawAngelRect(canvas, maskPaint, detectLeft, detectTop, detectRight, detectBottom, angleType);
            }
            drawAngelRect(canvas, paint, detectLeft, detectTop, detectRight, detectBottom, angleType);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            drawAngelRect(canvas, paint, detectLeft + outerBorderWidth, detectTop + outerBorderWidth,
                    detectRight - outerBorderWidth, detectBottom - outerBorderWidth, angleType);
            paint.setXfermode(null);
        } else if (outerType == SHAPE_PART_OVAL) {
            if (qrcodeConfig.qrcodeOption.enableMask) {
                drawPartOval(canvas, maskPaint, detectLeft, detectTop, detectRight, detectBottom, angleType);
            }
            drawPartOval(canvas, paint, detectLeft, detectTop, detectRight, detectBottom, angleType);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            drawPartOval(canvas, paint, detectLeft + outerBorderWidth, detectTop + outerBorderWidth,
                    detectRight - outerBorderWidth, detectBottom - outerBorderWidth, angleType);
            paint.setXfermode(null);
        }
        //绘制内框
        if (!isResetPaint) {
            // Set after the ring so the inner shape gets its own color; skipped when isResetPaint
            // keeps the caller's color.
            paint.setColor(qrcodeConfig.detectOption.detectInnerColor);
        }
        // Chosen independently of outerType, so for example a round ring can hold a square fill.
        if (innerType == SHAPE_RECT) {
            drawRect(canvas, paint, innerLeft, innerTop, innerRight, innerBottom);
        } else if (innerType == SHAPE_OVAL) {
            drawOval(canvas, paint, centerX, centerY, innerRealDetectR);
        } else if (innerType == SHAPE_ROUND_RECT) {
            drawRoundRect(canvas, paint, innerLeft, innerTop, innerRight, innerBottom);
        } else if (innerType == SHAPE_OBLIQUE_RECT) {
            drawObliqueRoundRect(canvas, paint, innerLeft, innerTop, innerRight, innerBottom, angleType);
        } else if (innerType == SHAPE_ANGEL_RECT) {
            drawAngelRect(canvas, paint, innerLeft, innerTop, innerRight, innerBottom, angleType);
        } else if (innerType == SHAPE_PART_OVAL) {
            drawPartOval(canvas, paint, innerLeft, innerTop, innerRight, innerBottom, angleType);
        }
        // Pops the layer and draws its result onto the canvas, also undoing any save made after
        // it.
        canvas.restoreToCount(layer);
    }


    /**
     * 圆角矩形
     */
    public void drawRoundRect(Canvas canvas, Paint paint, float detectLeft, float detectTop,
                              float detectRight, float detectBottom) {
        // The corner radius is one fifth of the width on both axes; a 70-wide box gets radius 14.
        float detectRect_5 = (detectRight - detectLeft) / 5;
        canvas.drawRoundRect(new RectF(detectLeft, detectTop, detectRight, detectBottom),
                detectRect_5, detectRect_5, paint);
    }

    /**
     * 斜角矩形
     */
    public void drawObliqueRoundRect(Canvas canvas, Paint paint, float detectLeft, float detectTop,
                                     float detectRight, float detectBottom, int angleType) {
        // The corner radius is one tenth of the width, so a 70-wide box gets 7.
        float detectRect_10 = (detectRight - detectLeft) / 10;
        Path path = null;
        // angleType 0 rounds the top-left and bottom-right corners; 1 and 2 both round the
        // top-right and bottom-left; the other two corners stay square.
        if (angleType == 0) {
            path = new Path();
            path.moveTo(detectLeft, detectTop + detectRect_10);
            // addArc adds the arc as a new contour, and the lineTo calls after it continue from
            // the arc's end point.
            path.addArc(new RectF(detectLeft, detectTop, detectLeft + 2 * detectRect_10, detectTop + 2 * detectRect_10), 180, 90);
            path.lineTo(detectRight, detectTop);
            path.lineTo(detectRight, detectBottom - detectRect_10);
            path.addArc(new RectF(detectRight - 2 * detectRect_10, detectBottom - 2 * detectRect_10, detectRight, detectBottom), 0, 90);
            path.lineTo(detectLeft, detectBottom);
            path.lineTo(detectLeft, detectTop + detectRect_10);
        } else if (angleType == 1 || angleType == 2) {
            path = new Path();
            path.moveTo(detectRight - detectRect_10, detectTop);
            path.addArc(new RectF(detectRight - 2 * detectRect_10, detectTop, detectRight, detectTop + 2 * detectRect_10), 270, 90);
            path.lineTo(detectRight, detectTop + detectRect_10);
            path.lineTo(detectRight, detectBottom);
            path.lineTo(detectLeft + detectRect_10, detectBottom);
            path.addArc(new RectF(detectLeft, detectBottom - 2 * detectRect_10, detectLeft + 2 * detectRect_10, detectBottom), 90, 90);
            path.lineTo(detectLeft, detectTop);
            path.lineTo(detectRight - detectRect_10, detectTop);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * 切角矩形
     */
    public void drawAngelRect(Canvas canvas, Paint paint, float detectLeft, float detectTop,
                              float detectRight, float detectBottom, int angleType) {
        // Uses the same one-tenth radius as drawObliqueRoundRect, but arcTo with forceMoveTo false
        // joins each arc to the line before it, keeping a single contour.
        float detectRect_10 = (detectRight - detectLeft) / 10;
        Path path = new Path();
        // Three corners are rounded and one stays square: angleType 0 squares the bottom-right, 1
        // the bottom-left, 2 the top-right; any other value leaves the path empty and nothing is
        // drawn.
        if (angleType == 0) {
            path.moveTo(detectLeft, detectTop + detectRect_10);
            path.arcTo(new RectF(detectLeft, detectTop, detectLeft + 2 * detectRect_10, detectTop + 2 * detectRect_10), 180, 90, false);
            path.lineTo(detectRight - detectRect_10, detectTop);
            path.arcTo(new RectF(detectRight - 2 * detectRect_10, detectTop, detectRight, detectTop + 2 * detectRect_10), 270, 90, false);
            path.lineTo(detectRight, detectBottom);
            path.lineTo(detectLeft + detectRect_10, detectBottom);
            path.arcTo(new RectF(detectLeft, detectBottom - 2 * detectRect_10, detectLeft + 2 * detectRect_10, detectBottom), 90, 90, false);
            path.lineTo(detectLeft, detectTop + detectRect_10);
        } else if (angleType == 1) {
            path.moveTo(detectLeft, detectTop + detectRect_10);
            path.arcTo(new RectF(detectLeft, detectTop, detectLeft + 2 * detectRect_10, detectTop + 2 * detectRect_10), 180, 90, false);
            path.lineTo(detectRight - detectRect_10, detectTop);
            path.arcTo(new RectF(detectRight - 2 * detectRect_10, detectTop, detectRight, detectTop + 2 * detectRect_10), 270, 90, false);
            path.lineTo(detectRight, detectBottom - detectRect_10);
            path.arcTo(new RectF(detectRight - 2 * detectRect_10, detectBottom - 2 * detectRect_10, detectRight, detectBottom), 0, 90, false);
            path.lineTo(detectLeft, detectBottom);
            path.lineTo(detectLeft, detectTop + detectRect_10);
        } else if (angleType == 2) {
            path.moveTo(detectLeft, detectTop + detectRect_10);
            path.arcTo(new RectF(detectLeft, detectTop, detectLeft + 2 * detectRect_10, detectTop + 2 * detectRect_10), 180, 90, false);
            path.lineTo(detectRight, detectTop);
            path.lineTo(detectRight, detectBottom - detectRect_10);
            path.arcTo(new RectF(detectRight - 2 * detectRect_10, detectBottom - 2 * detectRect_10, detectRight, detectBottom), 0, 90, false);
            path.lineTo(detectLeft + detectRect_10, detectBottom);
            path.arcTo(new RectF(detectLeft, detectBottom - 2 * detectRect_10, detectLeft + 2 * detectRect_10, detectBottom), 90, 90, false);
            path.lineTo(detectLeft, detectTop + detectRect_10);
        }
        // Joins the last point back to the moveTo start.
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 部分圆
     */
    public void drawPartOval(Canvas canvas, Paint paint, float detectLeft, float detectTop,
                             float detectRight, float detectBottom, int angleType) {
        Path path = new Path();
        // Half the width sets both the vertical and horizontal offsets, so the flat edges meet the
        // arc only when the box is square.
        float detectRect_2 = (detectRight - detectLeft) / 2;
        // The arc is a quarter of the oval inscribed in the whole box: angleType 0 rounds the
        // bottom-right quarter, 1 the bottom-left, 2 the top-right; the other corners are square,
        // and other values draw nothing.
        if (angleType == 0) {
            path.moveTo(detectLeft, detectTop);
            path.lineTo(detectRight, detectTop);
            path.lineTo(detectRight, detectTop + detectRect_2);
            // Sweeping 90 degrees from 0 runs from the right midpoint to the bottom midpoint,
            // meeting the lineTo above.
            path.arcTo(new RectF(detectLeft, detectTop, detectRight, detectBottom), 0, 90, false);
            path.lineTo(detectLeft, detectBottom);
            path.lineTo(detectLeft, detectTop);
        } else if (angleType == 1) {
            path.moveTo(detectLeft, detectTop);
            path.lineTo(detectRight, detectTop);
            path.lineTo(detectRight, detectBottom);
            path.lineTo(detectRight - detectRect_2, detectBottom);
            path.arcTo(new RectF(detectLeft, detectTop, detectRight, detectBottom), 90, 90, false);
            path.lineTo(detectLeft, detectTop + detectRect_2);
            path.lineTo(detectLeft, detectTop);
        } else if (angleType == 2) {
            path.moveTo(detectLeft, detectTop);
            path.lineTo(detectLeft + detectRect_2, detectTop);
            path.arcTo(new RectF(detectLeft, detectTop, detectRight, detectBottom), 270, 90, false);
            path.lineTo(detectRight, detectTop + detectRect_2);
            path.lineTo(detectRight, detectBottom);
            path.lineTo(detectLeft, detectBottom);
            path.lineTo(detectLeft, detectTop);
        }
        // The path is left open; when the paint fills, each contour is closed implicitly.
        canvas.drawPath(path, paint);
    }

    /**
     * 矩形
     */
    public void drawRect(Canvas canvas, Paint paint, float detectLeft, float detectTop,
                         float detectRight, float detectBottom) {
        canvas.drawRect(detectLeft, detectTop, detectRight, detectBottom, paint);
    }

    /**
     * 圆形
     */
    public void drawOval(Canvas canvas, Paint paint, float centerX, float centerY, float radius) {
        // Takes a center and radius rather than a box, which is why draw precomputes centerX,
        // centerY and the radii.
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

}
