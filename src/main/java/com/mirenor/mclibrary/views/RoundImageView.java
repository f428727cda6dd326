/*
 * Draws an ImageView's picture as a circle. The normal ImageView drawing, scale type included, is
 * first rendered into an off-screen bitmap the size of the view. A bitmap shader then fills a
 * circle inscribed in the padded content area from that bitmap. The bitmap is reused while the
 * size stays the same and dropped when the view leaves the window.
 */
package com.mirenor.mclibrary.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形图片（头像）：按 ImageView 原本的缩放画出图片，再裁成内容区内切的圆
 */
public class RoundImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** 离屏画布，大小随 view 变化 */
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no drawable, or no size yet, the plain ImageView drawing is used.
        if (getDrawable() == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The buffer is rebuilt only when the view's size changes.
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
        }
        // 先按 scaleType 把图片画到离屏画布，再用 shader 画成圆
        buffer.eraseColor(Color.TRANSPARENT);
        // The buffer was just cleared, so the previous frame's pixels do not show through
        // transparent parts of the image.
        super.onDraw(bufferCanvas);
        // The bitmap matches the view size, so shader coordinates equal view coordinates and the
        // circle samples the picture where the ImageView would have drawn it.
        paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentWidth = width - left - getPaddingRight();
        int contentHeight = height - top - getPaddingBottom();
        // Example: 120×80 content gives radius 40, centred 60 px right of and 40 px below the
        // padded top-left corner.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(left + contentWidth / 2f, top + contentHeight / 2f, radius, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 离屏画布在下次绘制时重建
        buffer = null;
        bufferCanvas = null;
    }
}
