/*
 * Holds the options QRCodeDrawer reads while drawing, grouped into code appearance, centre logo
 * and finder corners. The fields are public and mutable, and the drawer also writes the detect
 * shape's inner and outer types on each draw.
 */
package com.example.basemode.activity.share.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.Serializable;

public class QrcodeConfig {
    public DetectOption detectOption = new DetectOption();
    public LogoOption logoOption = new LogoOption();
    public QrcodeOption qrcodeOption = new QrcodeOption();

    public static class QrcodeOption implements Serializable {
        public String msg;
        public int bgColor = Color.WHITE;// 白色背景
        public Bitmap bgBitmap;
        public Bitmap qrBitmap;
        public ErrorCorrectionLevel errorGrade = ErrorCorrectionLevel.H;
        /**
         * The padding in pixels is removed from each side before the module scale is computed.
         */
        public int padding;
        public boolean enableMask;
        /**
         * While this equals qrColor (both default to black), no gradient is applied whatever
         * gradientStyle holds.
         */
        public int gradientColor = Color.BLACK;
        public int gradientStyle = 0;
        public int qrWidth = 300;
        public int qrHeight = 300;
        public int qrBlankColor = Color.TRANSPARENT;
        public int qrColor = Color.BLACK;
        /**
         * 0 draws square modules, 1 circles, 2 the liquid rounded style, and 3 qrBitmap stretched
         * into each dark module.
         */
        public int qrStyle = 0;

    }

    public static class LogoOption implements Serializable {
        /**
         * The default 0 draws no logo image; 1 draws it plain, 2 with a white border, and 3 with
         * rounded corners.
         */
        public int logoStyle;
        public Bitmap logoBitmap;
        public int logoWidth = 50;
        public int textSize = 24;
        public int textColor = Color.BLACK;
        public String logoText;
    }

    public static class DetectOption implements Serializable {
        public int detectInnerColor = Color.BLACK;
        public int detectInnerShape = QrcodeDetectShape.SHAPE_RECT;
        public int detectOuterColor = Color.BLACK;
        public int detectOuterShape = QrcodeDetectShape.SHAPE_RECT;
        public QrcodeDetectShape qrcodeDetectShape = new QrcodeDetectShape(QrcodeDetectShape.SHAPE_RECT, QrcodeDetectShape.SHAPE_RECT);
    }
}
