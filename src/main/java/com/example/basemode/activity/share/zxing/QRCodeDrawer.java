/*
 * Renders a QR code onto a Canvas supplied by the caller, using the settings in a QrcodeConfig.
 * The message is encoded with ZXing into a module matrix, which is then scaled and centred in the
 * configured size. draw runs a fixed sequence that also fixes the layering: processPaint prepares
 * the shared module paint (flat colour or gradient), drawBack fills the background, and drawCode
 * paints every module in the chosen style. drawCode hands the three finder corners to
 * drawDetectImg, which zeroes those cells in the encoded matrix so each finder is drawn only once.
 * drawLogo then overlays the centre image and text. The Paint fields are instance state that is
 * mutated on each call, so one call can see settings left by an earlier call.
 */
package com.example.basemode.activity.share.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.HashMap;
import java.util.Map;

public class QRCodeDrawer {
    private Paint mPaint;
    private Paint mDetectPaint, mDetectImagePaint;
    private Paint mLogoPaint, mLogoImagePaint;
    private Paint mMaskPaint, mTransparentPaint;
    private Paint mBackPaint;

    /**
     * Translucent overlay colours used only when enableMask is on: the first goes under light
     * modules and the second under dark modules, with a small centre dot drawn on top.
     */
    private int mMaskBlankColor = 0x30ffffff;
    private int mMaskValueColor = 0x203e3e3e;

    private Canvas mCanvas;
    private Bitmap mBitmap;

    /**
     * Each paint is built once here, with only anti-aliasing, filtering, style and dithering
     * fixed; colour, shader and text size are set later while drawing.
     */
    public QRCodeDrawer() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1f);

        // 定位标志 普通
        mDetectPaint = new Paint();
        mDetectPaint.setAntiAlias(true);

        // 中心 图标Logo
        mLogoPaint = new Paint();
        mLogoPaint.setStyle(Paint.Style.FILL);
        mLogoPaint.setAntiAlias(true);
        mLogoPaint.setFilterBitmap(true);
        mLogoImagePaint = new Paint();
        mLogoImagePaint.setAntiAlias(true);
        mLogoImagePaint.setFilterBitmap(true);
        mLogoImagePaint.setColor(Color.WHITE);

        // 透明色
        mTransparentPaint = new Paint();
        mTransparentPaint.setColor(Color.TRANSPARENT);

        // 定位标志 图片
        mDetectImagePaint = new Paint();
        mDetectImagePaint.setAntiAlias(true);
        mDetectImagePaint.setFilterBitmap(true);

        // 遮罩
        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setStyle(Paint.Style.FILL);

        mBackPaint = new Paint();
        mBackPaint.setDither(true);
    }

    /**
     * Returns null, with nothing drawn, when the message cannot be encoded.
     */
    public Bitmap draw(QrcodeConfig config, Canvas canvas) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // This charset hint makes non-ASCII text in msg encode as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        QRCode qrCode = null;
        try {
            qrCode = Encoder.encode(config.qrcodeOption.msg, config.qrcodeOption.errorGrade, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (qrCode == null) {
            return null;
        }

        ByteMatrix matrix = qrCode.getMatrix();
        int M_WIDTH = matrix.getWidth();
        int M_HEIGHT = matrix.getHeight();

        // The drawing area is never smaller than the matrix, so with zero padding the scale is at
        // least one pixel per module.
        float w = Math.max(M_WIDTH, config.qrcodeOption.qrWidth);
        float h = Math.max(M_HEIGHT, config.qrcodeOption.qrHeight);

        // Example: a 29-module code at 300x300 with padding 10 gives (300 - 20) / 29 ≈ 9.66 on
        // both axes.
        float scaleX = (w - config.qrcodeOption.padding * 2.0f) / M_WIDTH;
        float scaleY = (h - config.qrcodeOption.padding * 2.0f) / M_HEIGHT;
        float scale = 0;

        // 取较小的缩放比例，保证二维码完整放入
        if (scaleX > scaleY) {
            scale = scaleY;
        } else {
            scale = scaleX;
        }

        // These margins centre the scaled code; in the example, 29 modules at 9.66 pixels span
        // about 280 pixels, which leaves margins of 10.
        int MARGIN_LEFT = (int) ((w - scale * M_WIDTH) / 2);
        int MARGIN_TOP = (int) ((h - scale * M_HEIGHT) / 2);

        mCanvas = canvas;
        // This is the size in modules of each finder-corner block passed to drawCode: 7 when the
        // module at column 0, row 5 is dark, otherwise 5.
        int detectDimension = 5;
        if (matrix.get(0, 5) == 1) {
            detectDimension = 7;
        }

        // The order matters: the paint is set up before any module is drawn, the background goes
        // under the modules, and the logo comes last so it covers the centre.
        processPaint(config, mCanvas);
        drawBack(mCanvas, config);
        drawCode(mCanvas, config, matrix, detectDimension, MARGIN_LEFT, MARGIN_TOP, M_WIDTH, M_HEIGHT, scale);
        drawLogo(mCanvas, config);
        return mBitmap;
    }

    /**
     * Configures mPaint, which draws dark modules and black finders. When gradientColor equals
     * qrColor, or the style is 0, it is a flat qrColor. Styles 1 to 5 install a shader that
     * overrides the colour. Any other style leaves whatever shader and colour mPaint already had.
     * The gradient geometry uses qrWidth and qrHeight with halves truncated to ints, not the
     * enlarged w and h from draw.
     */
    private void processPaint(QrcodeConfig config, Canvas canvas) {
        if (config.qrcodeOption.gradientColor == config.qrcodeOption.qrColor) {
            mPaint.setShader(null);
            mPaint.setColor(config.qrcodeOption.qrColor);
        } else {
            if (config.qrcodeOption.gradientStyle == 0) {
                mPaint.setShader(null);
                mPaint.setColor(config.qrcodeOption.qrColor);
            } else if (config.qrcodeOption.gradientStyle == 1) {
                int[] colorArray = new int[]{
                        config.qrcodeOption.qrColor,
                        config.qrcodeOption.gradientColor
                };
                // Style 1 is a radial gradient from the centre with a radius of half the height,
                // clamped to gradientColor beyond that radius.
                RadialGradient radialGradient = new RadialGradient(config.qrcodeOption.qrWidth / 2, config.qrcodeOption.qrHeight / 2,
                        config.qrcodeOption.qrHeight / 2,
                        colorArray,
                        null,
                        Shader.TileMode.CLAMP
                );
                mPaint.setShader(radialGradient);
            } else if (config.qrcodeOption.gradientStyle == 2) {
                // Style 2 runs left to right along the horizontal midline; MIRROR only matters
                // outside 0..qrWidth.
                LinearGradient linearGradient = new LinearGradient(0, config.qrcodeOption.qrHeight / 2, config.qrcodeOption.qrWidth, config.qrcodeOption.qrHeight / 2,
                        config.qrcodeOption.qrColor, config.qrcodeOption.gradientColor, Shader.TileMode.MIRROR);
                mPaint.setShader(linearGradient);
            } else if (config.qrcodeOption.gradientStyle == 3) {
                // Style 3 runs top to bottom along the vertical midline.
                LinearGradient linearGradient = new LinearGradient(config.qrcodeOption.qrWidth / 2, 0, config.qrcodeOption.qrWidth / 2, config.qrcodeOption.qrHeight,
                        config.qrcodeOption.qrColor, config.qrcodeOption.gradientColor, Shader.TileMode.MIRROR);
                mPaint.setShader(linearGradient);
            } else if (config.qrcodeOption.gradientStyle == 4) {
                // Style 4 runs diagonally from the top-left to the bottom-right.
                LinearGradient linearGradient = new LinearGradient(0, 0, config.qrcodeOption.qrWidth, config.qrcodeOption.qrHeight,
                        config.qrcodeOption.qrColor, config.qrcodeOption.gradientColor, Shader.TileMode.MIRROR);
                mPaint.setShader(linearGradient);
            } else if (config.qrcodeOption.gradientStyle == 5) {
                // Style 5 runs diagonally from the top-right to the bottom-left.
                LinearGradient linearGradient = new LinearGradient(config.qrcodeOption.qrWidth, 0, 0, config.qrcodeOption.qrHeight,
                        config.qrcodeOption.qrColor, config.qrcodeOption.gradientColor, Shader.TileMode.MIRROR);
                mPaint.setShader(linearGradient);
            }
        }

    }

    private void drawLogo(Canvas canvas, QrcodeConfig config) {
        // 绘制logo图片和文字
        drawImageLogo(canvas, config);
        // The text is drawn after the image, so it paints over it.
        drawTextLogo(canvas, config);
    }

    /**
     * Draws only when a logo bitmap is set and logoStyle is 1, 2 or 3; the default style 0 draws
     * no image. The source is the centred square crop of the bitmap. The target is a square with
     * sides of logoWidth, centred in qrWidth x qrHeight.
     */
    private void drawImageLogo(Canvas canvas, QrcodeConfig config) {
        Bitmap logoBp = config.logoOption.logoBitmap;
        if (logoBp != null) {
            int qrWidth = config.qrcodeOption.qrWidth;
            int qrHeight = config.qrcodeOption.qrHeight;

            float bWidth = logoBp.getWidth();
            float bHeight = logoBp.getHeight();

            float size = Math.min(bWidth, bHeight);

            // Example: a 200x100 logo gives size 100 and crop rect (50, 0, 150, 100).
            int left = (int) ((bWidth - size) / 2);
            int top = (int) ((bHeight - size) / 2);

            Rect rect = new Rect(left, top, (int) (left + size), (int) (top + size));

            // logoWidth is used for both sides, which keeps the destination square; at 300x300
            // with width 50 it starts at (125, 125).
            int newStartX = (qrWidth - config.logoOption.logoWidth) / 2;
            int newStartY = (qrHeight - config.logoOption.logoWidth) / 2;

            // This float ratio from crop pixels to destination pixels is used only by style 3; a
            // 100-pixel crop drawn at 50 gives 0.5.
            float scale = 1 * config.logoOption.logoWidth / size;

            RectF dstRectf = new RectF();
            dstRectf.left = newStartX;
            dstRectf.top = newStartY;
            dstRectf.right = dstRectf.left + config.logoOption.logoWidth;
            dstRectf.bottom = dstRectf.top + config.logoOption.logoWidth;

            if (config.logoOption.logoStyle == 1) {
                canvas.drawBitmap(logoBp, rect, dstRectf, mLogoImagePaint);
            } else if (config.logoOption.logoStyle == 2) {
                // Style 2 paints a white square one pixel larger on each side behind the logo,
                // which shows as a thin border.
                RectF whiteDstRectf = new RectF(dstRectf.left - 1, dstRectf.top - 1, dstRectf.right + 1, dstRectf.bottom + 1);
                mLogoImagePaint.setColor(Color.WHITE);
                canvas.drawRect(whiteDstRectf, mLogoImagePaint);
                canvas.drawBitmap(logoBp, rect, dstRectf, mLogoImagePaint);
            } else if (config.logoOption.logoStyle == 3) {
                // Style 3 first strokes a rounded outline in the paint's current colour, which is
                // white from the constructor. It then fills an inset rounded rect with the bitmap
                // through a shader.
                mLogoImagePaint.setStyle(Paint.Style.STROKE);
                mLogoImagePaint.setStrokeWidth(2);
                canvas.drawRoundRect(dstRectf, 3, 3, mLogoImagePaint);

                canvas.save();
                BitmapShader bitmapShader = new BitmapShader(logoBp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                // Translating and then scaling maps a bitmap point p to (p - crop origin) * scale.
                // This puts the crop's top-left at the local origin and makes its side span
                // logoWidth.
                matrix.postTranslate(-rect.left, -rect.top);
                matrix.postScale(scale, scale);
                bitmapShader.setLocalMatrix(matrix);

                mLogoImagePaint.setStyle(Paint.Style.FILL);
                mLogoImagePaint.setShader(bitmapShader);
                // The canvas is moved to the destination corner so the shader and the rect share
                // local coordinates; restore undoes the move.
                canvas.translate(dstRectf.left, dstRectf.top);
                // The 1-pixel inset keeps the image inside the stroked outline.
                RectF innerRectf = new RectF(1, 1, dstRectf.width() - 1, dstRectf.height() - 1);
                canvas.drawRoundRect(innerRectf, 3, 3, mLogoImagePaint);
                // The shader is cleared so later draws with this paint use a plain colour; its
                // style stays FILL after this point.
                mLogoImagePaint.setShader(null);
                canvas.restore();
            }
        }
    }

    private void drawTextLogo(Canvas canvas, QrcodeConfig config) {
        String logoStr = config.logoOption.logoText;
        // Skipped when logoText is null or empty; otherwise the measured text width is centred on
        // the canvas middle.
        if (!TextUtils.isEmpty(logoStr)) {
            mLogoPaint.setTextSize(config.logoOption.textSize);
            mLogoPaint.setColor(config.logoOption.textColor);

            Rect rect = new Rect();
            mLogoPaint.getTextBounds(logoStr, 0, logoStr.length(), rect);

            int w = rect.width();

            Paint.FontMetrics fontMetrics = mLogoPaint.getFontMetrics();
            float fontHeight = fontMetrics.descent - fontMetrics.ascent;
            // Adding (descent - ascent) / 2 - descent to the centre centres the ascent-to-descent
            // box on it. Example: ascent -22 and descent 6 give an offset of 14 - 6 = 8, so on a
            // height of 300 the baseline is at 158 and the box spans 136..164.
            float baselineOffset = fontHeight / 2 - fontMetrics.descent;

            canvas.drawText(logoStr, config.qrcodeOption.qrWidth / 2 - w / 2, config.qrcodeOption.qrHeight / 2 + (int) baselineOffset, mLogoPaint);
        }
    }

    /**
     * With a background bitmap, its centred square crop is stretched into the destination;
     * otherwise the whole qrWidth x qrHeight area is filled with bgColor.
     */
    private void drawBack(Canvas canvas, QrcodeConfig config) {
        if (config.qrcodeOption.bgBitmap != null) {
            Bitmap backgroundBp = config.qrcodeOption.bgBitmap;
            int bodyWidth = 0, bodyHeight = 0;
            int backgroundWidth = backgroundBp.getWidth();
            int backgroundHeight = backgroundBp.getHeight();

            int qrWidth = config.qrcodeOption.qrWidth;
            int qrHeight = config.qrcodeOption.qrHeight;

            // Example: qr 300x300 and background 400x200 give scale 1 and backgroundScale 2, so
            // the first branch runs. The body is 300x300 at (0, 0) and the source crop is (100, 0,
            // 300, 200).
            float scale = qrWidth * 1.0f / qrHeight;
            float backgroundScale = backgroundWidth * 1.0f / backgroundHeight;
            if (backgroundScale > scale) {
                bodyWidth = (int) (qrHeight * scale);
                bodyHeight = qrHeight;
            } else {
                bodyWidth = qrWidth;
                bodyHeight = (int) (qrWidth / scale);
            }
            int newStartX = (qrWidth - bodyWidth) / 2;
            int newStartY = (qrHeight - bodyHeight) / 2;

            int size = Math.min(backgroundWidth, backgroundHeight);

            int left = (backgroundWidth - size) / 2;
            int top = (backgroundHeight - size) / 2;
            Rect rect = new Rect(left, top, left + size, top + size);

            RectF dstRectf = new RectF();
            dstRectf.left = newStartX;
            dstRectf.top = newStartY;
            dstRectf.right = dstRectf.left + bodyWidth;
            dstRectf.bottom = dstRectf.top + bodyHeight;

            // A null paint draws the bitmap with default paint settings.
            canvas.drawBitmap(backgroundBp, rect, dstRectf, null);
        } else {
            mBackPaint.setColor(config.qrcodeOption.bgColor);
            canvas.drawRect(new RectF(0, 0, config.qrcodeOption.qrWidth, config.qrcodeOption.qrHeight), mBackPaint);
        }
    }

    /**
     * Walks every module row by row, with each cell covering scale pixels from the margins. Light
     * cells inside a finder corner are skipped, and the first dark cell there draws the entire
     * finder. Other dark cells are drawn according to qrStyle. Other light cells are filled with
     * qrBlankColor or, in mask mode, get a translucent cell with a white centre dot.
     */
    private void drawCode(Canvas canvas, QrcodeConfig config, ByteMatrix matrix, int detectSize, int margin_left, int margin_top, int boardWidth, int boardHeight, float scale) {
        // This is a quarter of a cell. Mask dots span dotW to 3 * dotW, the middle half of the
        // cell, and small circles use dotW as their radius.
        float dotW = scale / 4;
        for (int y = 0; y < boardHeight; y++) {
            for (int x = 0; x < boardWidth; x++) {
                // Rounding to whole pixels makes neighbouring cells share the same edge when scale
                // is fractional; light cells and mask squares use left + scale instead.
                float top = Math.round(margin_top + y * scale);
                float left = Math.round(margin_left + x * scale);
                float right = Math.round(margin_left + scale * (x + 1));
                float bottom = Math.round(margin_top + scale * (y + 1));

                // The matrix is indexed as (column, row), so x goes first.
                DetectLocation location = inDetectCornerArea(x, y, boardWidth, boardHeight, detectSize);

                // Cells of a finder block that has already been drawn read 0 here, because
                // drawDetectImg zeroed them; they fall in the finder area, so nothing is painted
                // for them.
                if (matrix.get(x, y) == 0) {
                    if (!location.detectedArea()) {
                        if (!config.qrcodeOption.enableMask) {
                            // qrBlankColor defaults to transparent, in which case the background
                            // shows through unchanged.
                            mTransparentPaint.setColor(config.qrcodeOption.qrBlankColor);
                            canvas.drawRect(left, top, left + scale, top + scale, mTransparentPaint);
                        } else {
                            // In mask mode, styles 0 and 2 give light cells a square dot and style
                            // 1 a round one; style 3 leaves light cells unpainted.
                            if (config.qrcodeOption.qrStyle == 0 || config.qrcodeOption.qrStyle == 2) {
                                mMaskPaint.setColor(mMaskBlankColor);
                                canvas.drawRect(left, top, left + scale, top + scale, mMaskPaint);
                                mMaskPaint.setColor(Color.WHITE);
                                canvas.drawRect(left + dotW, top + dotW, left + 3 * dotW, top + 3 * dotW, mMaskPaint);
                            } else if (config.qrcodeOption.qrStyle == 1) {
                                float dx = scale / 2;
                                float dy = scale / 2;
                                float cx = dx + left;
                                float cy = dy + top;
                                mMaskPaint.setColor(Color.WHITE);
                                // The white dot is drawn before the translucent circle, so the
                                // overlay tints the dot as well.
                                canvas.drawCircle(cx, cy, dotW, mMaskPaint);
                                mMaskPaint.setColor(mMaskBlankColor);
                                canvas.drawCircle(cx, cy, dx, mMaskPaint);
                            }
                        }
                    }
                } else {
                    // 定位图区域
                    if (location.detectedArea()) {
                        // Holds the lock of the String class object, which is shared with any
                        // other code that synchronizes on it, while drawDetectImg changes the
                        // matrix.
                        synchronized (String.class) {
                            // In row-major order the first dark cell met in a finder corner is the
                            // top-left of the finder pattern, so the whole block is drawn from
                            // there.
                            drawDetectImg(canvas, matrix, boardWidth, boardHeight, margin_left, margin_top, scale, detectSize, y, x, config, location.getPosition());
                        }
                    } else {
                        if (config.qrcodeOption.qrStyle == 0) {
                            if (config.qrcodeOption.enableMask) {
                                mMaskPaint.setColor(mMaskValueColor);
                                canvas.drawRect(left, top, left + scale, top + scale, mMaskPaint);
                                // The centre dot uses mPaint so the gradient still shows; the
                                // overlay only tints the cell around it.
                                canvas.drawRect(left + dotW, top + dotW, left + 3 * dotW, top + 3 * dotW, mPaint);
                            } else {
                                canvas.drawRect(left, top, right, bottom, mPaint);
                            }
                        } else if (config.qrcodeOption.qrStyle == 1) {
                            if (config.qrcodeOption.enableMask) {
                                float dx = scale / 2;
                                float dy = scale / 2;
                                float cx = dx + left;
                                float cy = dy + top;
                                mMaskPaint.setColor(mMaskValueColor);
                                canvas.drawCircle(cx, cy, dx, mMaskPaint);
                                canvas.drawCircle(cx, cy, dotW, mPaint);
                            } else {
                                float dx = scale / 2;
                                float dy = scale / 2;
                                float cx = dx + left;
                                float cy = dy + top;
                                canvas.drawCircle(cx, cy, dx, mPaint);
                            }
                        } else if (config.qrcodeOption.qrStyle == 2) {// 液态码
                            liquid(canvas, mPaint, x, y, margin_left, margin_top, scale, matrix);
                        } else if (config.qrcodeOption.qrStyle == 3) {
                            if (config.qrcodeOption.qrBitmap != null) {
                                // A null source rect stretches the whole bitmap into the cell; a
                                // null qrBitmap leaves dark cells blank.
                                canvas.drawBitmap(config.qrcodeOption.qrBitmap, null, new RectF(left, top, right, bottom), null);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 单个液态码 绘制
     */
    private void liquid(Canvas canvas, Paint brush, int x, int y, int margin_left, int margin_top, float scale, ByteMatrix matrix) {
        // Radius is half of distance, truncated twice: scale 9.66 gives distance 4.83, then 4,
        // then a radius of 2.
        float distance = scale / 2;
        // 圆角
        int radius = (int) ((int) distance * 0.5f);

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // endX and endY come from the next cell's origin, so the shapes of neighbouring cells tile
        // without gaps.
        int lx = x - 1;
        int rx = x + 1;
        int ty = y - 1;
        int dy = y + 1;
        int startX = (int) (margin_left + x * scale);
        int startY = (int) (margin_top + y * scale);
        int endX = (int) (margin_left + rx * scale);
        int endY = (int) (margin_top + dy * scale);

        // 计算相邻格子内容
        boolean left = lx >= 0 && matrix.get(lx, y) == 1;
        // Neighbours outside the matrix count as light, so cells on the edge round their outward
        // corners.
        boolean top = ty >= 0 && matrix.get(x, ty) == 1;
        boolean right = rx < width && matrix.get(rx, y) == 1;
        boolean bottom = dy < height && matrix.get(x, dy) == 1;
        if (matrix.get(x, y) == 1) {
            // 检测当前格子哪些边需要做成圆角
            boolean x_start_round = !top && !left && !(lx >= 0 && ty >= 0 && matrix.get(lx, ty) == 1);
            // A corner is rounded only when both edge neighbours touching it and the diagonal cell
            // are all light; for example, the top-right rounds when the cells above, to the right
            // and above-right are light.
            boolean x_end_round = !top && !right && !(rx < width && ty >= 0 && matrix.get(rx, ty) == 1);
            boolean y_end_round = !bottom && !right && !(rx < width && dy < height && matrix.get(rx, dy) == 1);
            boolean y_start_round = !bottom && !left && !(lx >= 0 && dy < height && matrix.get(lx, dy) == 1);

            // The path is traced clockwise from the top-left, with each corner either an arc of
            // radius or a sharp point, joined by straight edges.
            Path path = new Path();
            // 顺时针绘制 从左上角开始
            if (x_start_round) {
                path.moveTo(startX, startY + radius);
                // A start angle of -180 with a sweep of +90 runs from the left edge up to the top
                // edge.
                path.arcTo(new RectF(startX, startY, startX + 2 * radius, startY + 2 * radius), -180, 90, false);
            } else {
                path.moveTo(startX, startY);
            }
            if (x_end_round) {
                path.lineTo(endX - radius, startY);
                path.arcTo(new RectF(endX - 2 * radius, startY, endX, startY + 2 * radius), -90, 90, false);
            } else {
                path.lineTo(endX, startY);
            }
            if (y_end_round) {
                path.lineTo(endX, endY - radius);
                path.arcTo(new RectF(endX - 2 * radius, endY - 2 * radius, endX, endY), 0, 90, false);
            } else {
                path.lineTo(endX, endY);
            }
            if (y_start_round) {
                path.lineTo(startX + radius, endY);
                path.arcTo(new RectF(startX, endY - 2 * radius, startX + 2 * radius, endY), 90, 90, false);
            } else {
                path.lineTo(startX, endY);
            }

            path.close();
            canvas.drawPath(path, brush);
        } else {
            // For a light cell, each corner where two orthogonal dark neighbours meet gets a
            // concave fillet. The fillet is the square corner minus a quarter circle, traced with
            // a negative sweep, and it smooths the inner bend.
            if (top && left) {
                Path path = new Path();
                path.moveTo(startX, startY + radius);
                path.lineTo(startX, startY);
                path.lineTo(startX + radius, startY);
                path.arcTo(new RectF(startX, startY, startX + 2 * radius, startY + 2 * radius), -90, -90, false);
                path.close();
                canvas.drawPath(path, brush);
            }
            if (top && right) {
                Path path = new Path();
                path.moveTo(endX - radius, startY);
                path.lineTo(endX, startY);
                path.lineTo(endX, startY + radius);
                path.arcTo(new RectF(endX - 2 * radius, startY, endX, startY + 2 * radius), 0, -90, false);
                path.close();
                canvas.drawPath(path, brush);
            }
            if (bottom && right) {
                Path path = new Path();
                path.moveTo(endX, endY - radius);
                path.lineTo(endX, endY);
                path.lineTo(endX - radius, endY);
                path.arcTo(new RectF(endX - 2 * radius, endY - 2 * radius, endX, endY), 90, -90, false);
                path.close();
                canvas.drawPath(path, brush);
            }
            if (bottom && left) {
                Path path = new Path();
                path.moveTo(startX + radius, endY);
                path.lineTo(startX, endY);
                path.lineTo(startX, endY - radius);
                path.arcTo(new RectF(startX, endY - 2 * radius, startX + 2 * radius, endY), 180, -90, false);
                path.close();
                canvas.drawPath(path, brush);
            }
        }
    }

    /**
     * Draws the whole finder at (x, y), spanning detectSize cells each way, then zeroes those
     * cells in the QRCode's own matrix. drawCode then treats the rest of the block as light and
     * skips it.
     */
    private void drawDetectImg(Canvas canvas, ByteMatrix matrix, int boardWidth, int boardHeight, int margin_left, int margin_top, float scale, int detectSize, int y, int x, QrcodeConfig config, int position) {
        float left = margin_left + x * scale;
        float top = margin_top + y * scale;
        float right = left + detectSize * scale;
        float bottom = top + detectSize * scale;

        // The shape types are copied from the option fields on every call, so a change to
        // detectInnerShape or detectOuterShape takes effect on the next draw.
        config.detectOption.qrcodeDetectShape.innerType = config.detectOption.detectInnerShape;
        config.detectOption.qrcodeDetectShape.outerType = config.detectOption.detectOuterShape;

        // 颜色为黑色时 直接使用二维码颜色
        if (config.detectOption.detectInnerColor == Color.BLACK && config.detectOption.detectOuterColor == Color.BLACK) {
            config.detectOption.qrcodeDetectShape.draw(canvas, mPaint, config, scale, left, top, right, bottom, position, true);
        } else {
            config.detectOption.qrcodeDetectShape.draw(canvas, mDetectPaint, config, scale, left, top, right, bottom, position, false);
        }

        // 绘制完定位图，那mask数组里对应的部分置零，之后绘制数据码就不会把定位图的部分绘制上
        for (int i = 0; i < detectSize; i++) {
            for (int j = 0; j < detectSize; j++) {
                matrix.set(x + i, y + j, 0);
            }
        }
    }

    /**
     * Classifies a cell as top-left, bottom-left or top-right, each a square of detectSize; the
     * bottom-right corner returns NONE. The checks run in this order, so where regions overlap on
     * a small board the top-left wins.
     */
    private static DetectLocation inDetectCornerArea(int x, int y, int boardWidth, int boardHeight, int detectSize) {
        if (x < detectSize && y < detectSize) {
            return DetectLocation.LT; // top left
        } else if (x < detectSize && y >= boardHeight - detectSize) {
            return DetectLocation.LD; // bottom left
        } else if (x >= boardWidth - detectSize && y < detectSize) {
            return DetectLocation.RT; // top right
        }
        return DetectLocation.NONE;
    }
}
