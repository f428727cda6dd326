/*
 * Shows a QR code in a custom View by rendering it into an offscreen bitmap sized to the view,
 * then drawing that bitmap. setQrCodeConfig stores the config and creates the creator. onMeasure
 * keeps the bitmap and its canvas matched to the measured size. onDraw scales and centers the QR
 * drawing into the bitmap on each pass.
 */
package com.example.basemode.activity.share.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

public class QrcodeView extends View {
    private QRCodeCreator mQRCodeCreator;
    private QRCodeDrawer mQrCodeDrawer;
    private int mMeasuredWidth;
    private int mMeasuredHeight;
    private Canvas mCacheCanvas;
    private Bitmap mBitmap;
    private QrcodeConfig qrCodeConfig;

    public QrcodeView(Context context) {
        super(context);
    }

    public QrcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QrcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before onDraw draws anything; until then the view stays blank. Each call
     * replaces the creator and drawer with new instances.
     */
    public void setQrCodeConfig(QrcodeConfig qrCodeConfig) {
        this.qrCodeConfig = qrCodeConfig;
        mQrCodeDrawer = new QRCodeDrawer();
        mQRCodeCreator = new QRCodeCreator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMeasuredWidth = getMeasuredWidth();
        mMeasuredHeight = getMeasuredHeight();
        // The bitmap is made again whenever the view is measured at another size.
        if (mMeasuredWidth > 0 && mMeasuredHeight > 0 && (mBitmap == null
                || mBitmap.getWidth() != mMeasuredWidth || mBitmap.getHeight() != mMeasuredHeight)) {
            mBitmap = Bitmap.createBitmap(mMeasuredWidth, mMeasuredHeight, Bitmap.Config.ARGB_8888);
            mCacheCanvas = new Canvas(mBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (qrCodeConfig != null) {
            // Clears the previous frame, since the bitmap is reused between draws; this relies on
            // onMeasure having made mCacheCanvas, which happens only for a positive size.
            mCacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            int minSide = Math.min(mMeasuredWidth, mMeasuredHeight);
            // Fits qrWidth into the shorter side and centers on the longer one: a 400x300 view
            // with qrWidth 600 gives scale 0.5, tranX 50, tranY 0.
            float scale = 1f * minSide / qrCodeConfig.qrcodeOption.qrWidth;//计算缩放比例
            int tranX = (mMeasuredWidth - minSide) / 2;
            int tranY = (mMeasuredHeight - minSide) / 2;
            // save and restore keep the translate and scale from piling up on the reused cache
            // canvas.
            mCacheCanvas.save();
            mCacheCanvas.translate(tranX, tranY);
            mCacheCanvas.scale(scale, scale);
            mQRCodeCreator.setCanvas(mCacheCanvas);
            mQRCodeCreator.createQRCode(qrCodeConfig);
            mCacheCanvas.restore();
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }
}
