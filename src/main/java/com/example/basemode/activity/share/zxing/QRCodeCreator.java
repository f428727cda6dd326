/*
 * Renders a QR code into a reusable ARGB bitmap. createQRCode encodes the configured message with
 * ZXing's Encoder, fits the module matrix inside the requested size minus padding, then draws in a
 * fixed order so later layers paint over earlier ones: clear, background, modules, image logo,
 * then text logo. Modules are drawn cell by cell in one of four styles (square, circle, liquid,
 * bitmap), with an optional mask that dims each cell. The three corner finder patterns go to the
 * detect shape from the config and are drawn whole. The instance keeps its bitmap, canvas and
 * paints between calls, so the main paint's shader and the bitmap's pixels carry over, and a
 * returned bitmap is overwritten by the next call of the same size.
 */
package com.example.basemode.activity.share.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码创建
 */
public class QRCodeCreator implements Serializable {
    /**
     * 遮罩的空白位置颜色
     */
    private int mMaskBlankColor = 0X30FFFFFF;
    /**
     * 遮罩的值所在位置颜色
     */
    private int mMaskValueColor = 0X203E3E3E;

    /**
     * The bitmap returned by createQRCode; it is kept and reused while the computed size stays the
     * same, and replaced when the size changes.
     */
    private Bitmap mBitmap;
    /**
     * Canvas that all drawing goes to; normally it wraps mBitmap, but initCanvas keeps one given
     * through setCanvas when the first bitmap is created.
     */
    private Canvas mCanvas;
    /**
     * Main module paint: processPaint gives it the solid color or gradient shader, and drawCode
     * and drawDetectImg (for all-black finders) draw with it.
     */
    private Paint mPaint = new Paint();
    /**
     * Text logo paint; drawTextLogo sets its size and color on each call.
     */
    private Paint mLogoPaint;
    private Paint mLogoImagePaint;
    /**
     * Paint for finders whose colors are not both black; only anti-aliasing is set here.
     */
    private Paint mDetectPaint;
    /**
     * Mask paint, recolored before each masked cell to a mask color or white.
     */
    private Paint mMaskPaint;
    /**
     * Despite its starting color, drawCode recolors this with qrBlankColor before each empty-cell
     * fill.
     */
    private Paint mTransparentPaint;
    private Paint mDetectImagePaint;

    /**
     * Sets up the paints once; per-call colors, shaders and sizes are applied later.
     */
    public QRCodeCreator() {
        // FILL_AND_STROKE with a one-pixel stroke fills each shape and also outlines it, extending
        // it by half a pixel on each side.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);

        mDetectPaint = new Paint();
        mDetectPaint.setAntiAlias(true);

        mLogoPaint = new Paint();
        mLogoPaint.setStyle(Paint.Style.FILL);
        mLogoPaint.setAntiAlias(true);
        mLogoPaint.setFilterBitmap(true);


        mLogoImagePaint = new Paint();
        mLogoImagePaint.setAntiAlias(true);
        mLogoImagePaint.setFilterBitmap(true);
        mLogoImagePaint.setColor(Color.WHITE);

        mTransparentPaint = new Paint();
        mTransparentPaint.setColor(Color.TRANSPARENT);

        mDetectImagePaint = new Paint();
        mDetectImagePaint.setAntiAlias(true);
        mDetectImagePaint.setFilterBitmap(true);

        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * A canvas set here before the first createQRCode call is kept by initCanvas, so drawing goes
     * to it instead of the returned bitmap until a size change replaces it.
     */
    public void setCanvas(Canvas canvas) {
        this.mCanvas = canvas;
    }

    /**
     * create the qr code bitmap
     *
     * @param config qrCode config
     * @return bitmap, reused by the next call of the same size, or null if encoding failed
     */
    public Bitmap createQRCode(QrcodeConfig config) {
        // The charset hint makes the encoder write non-ASCII characters of msg as UTF-8 bytes.
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        QRCode qrCode = null;
        try {
            // errorGrade is passed straight to ZXing as the error-correction level; an encoding
            // failure is only printed and becomes the null return below.
            qrCode = Encoder.encode(config.qrcodeOption.msg, config.qrcodeOption.errorGrade, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (qrCode == null) {
            return null;
        }
        ByteMatrix byteMatrix = qrCode.getMatrix();

        int polygonalW = byteMatrix.getWidth();
        int polygonalH = byteMatrix.getHeight();

        // The image is never smaller than one pixel per module; for example, a 25-module matrix
        // with qrWidth 20 gives a 25-pixel-wide image.
        float imageW = Math.max(polygonalW, config.qrcodeOption.qrWidth);
        float imageH = Math.max(polygonalH, config.qrcodeOption.qrHeight);

        // Both axes use the smaller scale so modules stay square: with a 25x25 matrix, a 300x400
        // image and padding 20, xScale is (300-40)/25 = 10.4 and yScale is 14.4, so 10.4 is kept.
        float xScale = (imageW - 2 * config.qrcodeOption.padding) / polygonalW;
        float yScale = (imageH - 2 * config.qrcodeOption.padding) / polygonalH;
        xScale = xScale > yScale ? yScale : xScale;

        // Offsets centre the code on each axis: continuing the example, offsetX = (300-260)/2 = 20
        // and offsetY = (400-260)/2 = 70, so the extra height becomes top and bottom margin.
        int offsetX = (int) ((imageW - polygonalW * xScale) / 2);
        int offsetY = (int) ((imageH - polygonalH * xScale) / 2);

        // Must run before any drawing, because it sizes or reuses the bitmap, points mCanvas at it
        // and clears it.
        initCanvas((int) imageW, (int) imageH, config);

        // Width in modules of each corner finder area: 7 when the cell at column 0, row 5 is set,
        // otherwise 5. drawCode and drawDetectImg use it to locate the finders and blank them out.
        int detectSize = byteMatrix.get(0, 5) != 1 ? 5 : 7;
        processPaint(config, mCanvas);

        // Background goes first because the modules and then the logo are painted over it.
        drawBack(mCanvas, config);

        drawCode(mCanvas, config, byteMatrix, detectSize, offsetX, offsetY, polygonalW, polygonalH, xScale);

        drawLogo(mCanvas, config);
        return mBitmap;
    }

    /**
     * desc: init canvas
     */
    private void initCanvas(int width, int height, QrcodeConfig config) {
        // On the first call, create the bitmap but keep any canvas already given through
        // setCanvas.
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (mCanvas == null) {
                mCanvas = new Canvas(mBitmap);
            }
        }

        // A size change replaces both the bitmap and the canvas, dropping any canvas from
        // setCanvas.
        if (width != mBitmap.getWidth() || height != mBitmap.getHeight()) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
        // clear the canvas
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // CLEAR sets every pixel to transparent whatever the paint color, so nothing from a
        // previous call of the same size survives. Resetting the xfermode afterwards stops later
        // draws with mPaint from erasing as well.
        mCanvas.drawPaint(mPaint);
        mPaint.setXfermode(null);

        // Clears no flags and sets anti-aliasing plus bitmap filtering, so every paint used on
        // this canvas is smoothed even if it did not ask for it.
        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * desc: prepare paint
     */
    private void processPaint(QrcodeConfig config, Canvas canvas) {
        // prepare paint
        if (config.qrcodeOption.gradientColor == config.qrcodeOption.qrColor) {
            // Equal start and end colors need no gradient, so a solid color is used whatever
            // gradientStyle says.
            mPaint.setShader(null);
            mPaint.setColor(config.qrcodeOption.qrColor);
        } else {

            // gradientStyle picks the shader. Every gradient runs from qrColor to gradientColor
            // across the configured qrWidth x qrHeight, not the possibly larger image, using
            // integer halves of those sizes. A value outside 0 to 5 leaves the shader and color
            // from the previous call in place.
            if (config.qrcodeOption.gradientStyle == 0) {
                mPaint.setShader(null);
                mPaint.setColor(config.qrcodeOption.qrColor);
            } else if (config.qrcodeOption.gradientStyle == 1) {
                // Style 1 is radial from the centre with a radius of half qrWidth; CLAMP keeps
                // gradientColor beyond that circle.
                Shader shader = new RadialGradient(config.qrcodeOption.qrWidth / 2, config.qrcodeOption.qrHeight / 2
                        , config.qrcodeOption.qrWidth / 2, new int[]{config.qrcodeOption.qrColor, config.qrcodeOption.gradientColor}, null, Shader.TileMode.CLAMP);
                mPaint.setShader(shader);
            } else if (config.qrcodeOption.gradientStyle == 2) {
                // Style 2 is horizontal, left to right along the middle row; MIRROR reflects it
                // past both ends.
                Shader shader = new LinearGradient(0, config.qrcodeOption.qrHeight / 2, config.qrcodeOption.qrWidth, config.qrcodeOption.qrHeight / 2, config.qrcodeOption.qrColor, config.qrcodeOption.gradientColor, Shader.TileMode.MIRROR);
                mPaint.setShader(shader);
            } else if (config.qrcodeOption.gradientStyle == 3) {
                // Style 3 is vertical, top to bottom along the middle column.
                Shader shader = new LinearGradient(config.qrcodeOption.qrWidth / 2, 0, config.qrcodeOption.qrWidth / 2, config.qrcodeOption.qrHeight, config.qrcodeOption.qrColor, config.qrcodeOption.gradientColor, Shader.TileMode.MIRROR);
                mPaint.setShader(shader);
            } else if (config.qrcodeOption.gradientStyle == 4) {
                // Style 4 is diagonal, from the top-left corner to the bottom-right corner.
                Shader shader = new LinearGradient(0, 0, config.qrcodeOption.qrWidth, config.qrcodeOption.qrHeight, config.qrcodeOption.qrColor, config.qrcodeOption.gradientColor, Shader.TileMode.MIRROR);
                mPaint.setShader(shader);
            } else if (config.qrcodeOption.gradientStyle == 5) {
                // Style 5 is diagonal, from the top-right corner to the bottom-left corner.
                Shader shader = new LinearGradient(config.qrcodeOption.qrWidth, 0, 0, config.qrcodeOption.qrHeight, config.qrcodeOption.qrColor, config.qrcodeOption.gradientColor, Shader.TileMode.MIRROR);
                mPaint.setShader(shader);
            }

        }
    }

    /**
     * The image logo is drawn first, so a text logo set at the same time lands on top of it.
     */
    private void drawLogo(Canvas canvas, QrcodeConfig config) {
        drawImageLogo(canvas, config);
        drawTextLogo(canvas, config);
    }

    private void drawImageLogo(Canvas canvas, QrcodeConfig config) {
        Bitmap bitmap = config.logoOption.logoBitmap;
        if (bitmap == null) {
            return;
        }
        int qrWidth = config.qrcodeOption.qrWidth;
        int qrHeight = config.qrcodeOption.qrHeight;
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float min = Math.min(width, height);
        // The source crop is the centred square of the logo bitmap: a 200x100 bitmap gives min 100
        // and a rect of (50, 0, 150, 100).
        int left = (int) ((width - min) / 2);
        int top = (int) ((height - min) / 2);
        Rect rect = new Rect(left, top, (int) (left + min), (int) (top + min));

        int logoWidth = config.logoOption.logoWidth;

        // Shader scale that maps the cropped square onto logoWidth pixels, used only by style 3;
        // for example, a 100-pixel crop with logoWidth 60 gives 0.6.
        float scale = logoWidth * 1.0f / min;

        RectF logoRect = new RectF();
        // The destination is a logoWidth square centred, with integer division, in the configured
        // qrWidth x qrHeight area rather than the possibly larger image.
        logoRect.left = (qrWidth - logoWidth) / 2;
        logoRect.top = (qrHeight - logoWidth) / 2;
        logoRect.right = logoRect.left + logoWidth;
        logoRect.bottom = logoRect.top + logoWidth;

        // logoStyle 1 draws the crop plainly; any value other than 1, 2 or 3 draws no image.
        if (config.logoOption.logoStyle == 1) {
            canvas.drawBitmap(bitmap, rect, logoRect, mLogoImagePaint);
        } else if (config.logoOption.logoStyle == 2) {
            // Style 2 puts a white square one pixel larger on each side behind the logo, which
            // forms a thin border.
            RectF bgRect = new RectF(logoRect.left - 1, logoRect.top - 1,
                    logoRect.right + 1, logoRect.bottom + 1);
            mLogoImagePaint.setColor(Color.WHITE);
            canvas.drawRect(bgRect, mLogoImagePaint);
            canvas.drawBitmap(bitmap, rect, logoRect, mLogoImagePaint);
        } else if (config.logoOption.logoStyle == 3) {
            // Style 3 first strokes a two-pixel rounded outline in the paint's current color,
            // which is white, the only color this class gives it.
            mLogoImagePaint.setStyle(Paint.Style.STROKE);
            mLogoImagePaint.setStrokeWidth(2);
            canvas.drawRoundRect(logoRect, 3.0f, 3.0f, mLogoImagePaint);
            canvas.save();

            // bitmap 着色
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // 在特定的位置绘制
            Matrix matrix = new Matrix();
            // The translate comes first, so the crop's top-left becomes the shader origin; the
            // scale then makes the crop span logoWidth. In the reverse order, the offset would be
            // scaled too.
            matrix.postTranslate(-rect.left, -rect.top);
            matrix.postScale(scale, scale);
            bitmapShader.setLocalMatrix(matrix);
            mLogoImagePaint.setStyle(Paint.Style.FILL);
            mLogoImagePaint.setShader(bitmapShader);
            // Moving the canvas to the logo corner lines the shader origin up with logoRect; save
            // and restore undo this translation for later drawing.
            canvas.translate(logoRect.left, logoRect.top);
            // The fill is inset by one pixel so the image sits inside the stroked outline.
            RectF rectF = new RectF(1.0f, 1.0f, logoRect.width() - 1.0f
                    , logoRect.height() - 1.0f);
            canvas.drawRoundRect(rectF, 3.0f, 3.0f, mLogoImagePaint);
            // Clearing the shader keeps later draws with this paint, such as style 2's white
            // square, from being textured.
            mLogoImagePaint.setShader(null);
            canvas.restore();
        }

    }

    /**
     * Draws logoText centred on the configured area; null or empty text draws nothing.
     */
    private void drawTextLogo(Canvas canvas, QrcodeConfig config) {
        String text = config.logoOption.logoText;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mLogoPaint.setTextSize(config.logoOption.textSize);
        mLogoPaint.setColor(config.logoOption.textColor);
        Rect rect = new Rect();
        mLogoPaint.getTextBounds(text, 0, text.length(), rect);
        // Horizontal centring uses the measured ink width of the text, halved with integer
        // division.
        int width = rect.width();
        int height = rect.height();
        //字体高度
        Paint.FontMetrics metrics = mLogoPaint.getFontMetrics();
        float fontHeight = metrics.descent - metrics.ascent;

        // This baseline offset centres the ascent-to-descent box on the midline: with ascent -30
        // and descent 8, fontHeight is 38 and top is 19 - 8 = 11, so the box spans 19 pixels above
        // and 19 below the centre.
        float top = fontHeight / 2 - metrics.descent;

        canvas.drawText(text, (config.qrcodeOption.qrWidth / 2 - width / 2),
                config.qrcodeOption.qrHeight / 2 + (int) top,
                mLogoPaint);
    }

    /**
     * Either covers the configured area with bgBitmap, scaled to fill while keeping its aspect
     * ratio, or fills the whole canvas with bgColor.
     */
    private void drawBack(Canvas canvas, QrcodeConfig config) {
        if (config.qrcodeOption.bgBitmap != null) {
            Bitmap bitmap = config.qrcodeOption.bgBitmap;
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            int imageW = config.qrcodeOption.qrWidth;
            int imageH = config.qrcodeOption.qrHeight;
            float bScale = 1f * bw / bh;
            float scale = 1f * imageW / imageH;
            int sw, sh;
            // Centre-crop: the relatively shorter side is matched and the other overflows. For
            // example, a 400x200 bitmap (ratio 2) on a 300x300 area gives sw 600, sh 300 and left
            // -150, and the canvas clips the excess.
            if (bScale > scale) {
                sw = (int) (imageH * bScale);
                sh = imageH;
            } else {
                sh = (int) (imageW / bScale);
                sw = imageW;
            }
            int left = (imageW - sw) / 2;
            int top = (imageH - sh) / 2;
            // A null source rect draws the whole bitmap, and a null paint uses defaults, though
            // the canvas draw filter still smooths it.
            canvas.drawBitmap(bitmap, null, new RectF(left, top, left + sw, top + sh), null);
        } else {
            canvas.drawColor(config.qrcodeOption.bgColor);
        }
    }

    /**
     * Visits every module row by row and draws it according to its value, whether it lies in a
     * finder area, the mask flag and qrStyle (0 square, 1 circle, 2 liquid, 3 bitmap); xScale is
     * used for both axes.
     */
    private void drawCode(Canvas canvas, QrcodeConfig config, ByteMatrix byteMatrix, int detectSize, int offsetX, int offsetY, int polygonalW, int polygonalH, float xScale) {
        // A quarter of a module: masked cells draw their inner mark from radius to 3*radius, which
        // is the middle half, and circles use it as the small radius.
        float radius = xScale / 4;
        for (int y = 0; y < polygonalH; y++) {
            for (int x = 0; x < polygonalW; x++) {

                float yPos = offsetY + y * xScale;
                float xPos = offsetX + x * xScale;


                // Edges are rounded from the exact positions of this module and the next, so
                // unmasked squares meet without gaps or overlaps. With xScale 10.4 and offset 20,
                // module 1 spans 30 to 41 and module 2 starts at 41.
                float left = Math.round(xPos);
                float top = Math.round(yPos);

                float right = Math.round(offsetX + (x + 1) * xScale);
                float bottom = Math.round(offsetY + (y + 1) * xScale);


                // Finder cells cleared by drawDetectImg read 0 afterwards and, being inside a
                // finder area, draw nothing.
                DetectLocation detectLocation = inDetectCornerArea(x, y, polygonalW, polygonalH, detectSize);
                // Empty modules inside finder areas are skipped entirely, so the background shows
                // there.
                if (byteMatrix.get(x, y) == 0) {
                    if (!detectLocation.detectedArea()) {
                        // With the mask on and qrStyle 3, an empty module draws nothing.
                        if (!config.qrcodeOption.enableMask) {
                            mTransparentPaint.setColor(config.qrcodeOption.qrBlankColor);
                            canvas.drawRect(left, top, left + xScale, top + xScale, mTransparentPaint);
                        } else {
                            // style 0: square, 2: liquid
                            if (config.qrcodeOption.qrStyle == 0 || config.qrcodeOption.qrStyle == 2) {
                                // Square and liquid masks draw a translucent blank square, then an
                                // opaque white centre square.
                                mMaskPaint.setColor(mMaskBlankColor);
                                canvas.drawRect(left, top, left + xScale, top + xScale, mMaskPaint);
                                mMaskPaint.setColor(Color.WHITE);
                                canvas.drawRect(left + 1 * radius, top + radius, left + 3 * radius, top + 3 * radius, mMaskPaint);
                            } else if (config.qrcodeOption.qrStyle == 1) {
                                float hRadius = xScale / 2;
                                float cx = left + hRadius;
                                float cy = top + hRadius;
                                mMaskPaint.setColor(Color.WHITE);
                                // The white dot is painted first and the translucent full-size
                                // circle over it, so the mask color tints the dot.
                                canvas.drawCircle(cx, cy, radius, mMaskPaint);
                                mMaskPaint.setColor(mMaskBlankColor);
                                canvas.drawCircle(cx, cy, hRadius, mMaskPaint);
                            }
                        }
                    }

                } else {
                    // The whole finder is handed to drawDetectImg at the first set cell met in its
                    // area; because rows are scanned downward and each row rightward, this is the
                    // area's top-left cell when that cell is set.
                    if (detectLocation.detectedArea()) {
                        synchronized (String.class) {
                            drawDetectImg(canvas, byteMatrix, polygonalW, polygonalH, offsetX, offsetY, xScale, detectSize, x, y, config, detectLocation.getPosition());
                        }
                    } else {
                        if (config.qrcodeOption.qrStyle == 0) {
                            if (config.qrcodeOption.enableMask) {
                                // Masked square: a translucent value-colored square under a centre
                                // square in the code paint.
                                mMaskPaint.setColor(mMaskValueColor);
                                canvas.drawRect(left, top, left + xScale, top + xScale, mMaskPaint);
                                canvas.drawRect(left + 1 * radius, top + radius, left + 3 * radius, top + 3 * radius, mPaint);
                            } else {
                                // draw qrcode
                                canvas.drawRect(left, top, right, bottom, mPaint);
                            }
                        } else if (config.qrcodeOption.qrStyle == 1) {
                            // Circles are centred in the module with a radius of half a module;
                            // the masked variant draws a dim full circle plus a quarter-radius dot
                            // in the code paint.
                            float hRadius = xScale / 2;
                            float cx = left + hRadius;
                            float cy = top + hRadius;
                            if (config.qrcodeOption.enableMask) {
                                mMaskPaint.setColor(mMaskValueColor);
                                canvas.drawCircle(cx, cy, hRadius, mMaskPaint);
                                canvas.drawCircle(cx, cy, radius, mPaint);
                            } else {
                                canvas.drawCircle(cx, cy, hRadius, mPaint);
                            }
                        } else if (config.qrcodeOption.qrStyle == 2) {
                            // Liquid reads the neighbouring modules to decide which corners to
                            // round.
                            liquid(canvas, mPaint, x, y, offsetX, offsetY, xScale, byteMatrix);
                        } else if (config.qrcodeOption.qrStyle == 3) {
                            Bitmap bitmap = config.qrcodeOption.qrBitmap;
                            if (bitmap != null) {
                                // qrBitmap is stretched over the rounded module rectangle; a null
                                // bitmap leaves set modules blank.
                                canvas.drawBitmap(bitmap, null, new RectF(left, top, right, bottom), null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws a set module as a blob whose corners are rounded only where nothing touches them, so
     * runs of set modules merge into one shape. For an empty module it instead fills the concave
     * corner between two set edge neighbours.
     */
    private void liquid(Canvas canvas, Paint paint, int x, int y, int offsetX, int offsetY, float xScale, ByteMatrix byteMatrix) {
        // The corner radius is half of the truncated half-module: xScale 10.4 gives (int) 5.2 = 5,
        // times 0.5 = 2.5, truncated to 2 pixels.
        int radius = (int) ((int) (xScale / 2) * 0.5f);

        int polygonalW = byteMatrix.getWidth();
        int polygonalH = byteMatrix.getHeight();

        int lx = x - 1;
        int rx = x + 1;
        int ty = y - 1;
        int dy = y + 1;
        // Edges here are truncated rather than rounded as in drawCode, so they may differ from
        // square modules by a pixel.
        int left = (int) (offsetX + x * xScale);
        int top = (int) (offsetY + y * xScale);
        int right = (int) (offsetX + (rx) * xScale);
        int bottom = (int) (offsetY + (dy) * xScale);

        // Neighbour checks are bounds-guarded, so cells beyond the matrix count as empty, as do
        // finder cells once drawDetectImg has blanked them.
        boolean hasLeft = lx >= 0 && byteMatrix.get(lx, y) == 1;
        boolean hasTop = ty >= 0 && byteMatrix.get(x, ty) == 1;
        boolean hasRight = rx < polygonalW && byteMatrix.get(rx, y) == 1;
        boolean hasBottom = dy < polygonalH && byteMatrix.get(x, dy) == 1;

        if (byteMatrix.get(x, y) == 1) {
            boolean lt = true;
            boolean rt = true;
            boolean rd = true;
            boolean ld = true;

            // A corner stays rounded only when both edge neighbours at that corner and the
            // diagonal neighbour are empty. For example, a set cell with a set cell to its right
            // keeps its left corners round and squares its right ones.
            if (hasTop || hasLeft) {
                lt = false;
            } else {
                if (lx >= 0 && ty >= 0 && byteMatrix.get(lx, ty) == 1) {
                    lt = false;
                }
            }

            if (hasTop || hasRight) {
                rt = false;
            } else {
                if (rx < polygonalW && ty >= 0 && byteMatrix.get(rx, ty) == 1) {
                    rt = false;
                }
            }
            if (hasBottom || hasRight) {
                rd = false;
            } else {
                if (rx < polygonalW && dy < polygonalH && byteMatrix.get(rx, dy) == 1) {
                    rd = false;
                }
            }

            if (hasBottom || hasLeft) {
                ld = false;
            } else {
                if (lx >= 0 && dy < polygonalH && byteMatrix.get(lx, dy) == 1) {
                    ld = false;
                }
            }


            // The path runs clockwise from the left edge: each rounded corner is a 90-degree arc
            // in a 2*radius box at that corner, and each square corner is a straight line to the
            // corner point.
            Path path = new Path();
            if (lt) {
                path.moveTo(left, top + radius);
                // Angles are in degrees, with 0 pointing right and positive sweeps clockwise on
                // screen, so -180 sweeping 90 traces the top-left quarter.
                path.arcTo(new RectF(left, top, left + 2 * radius, top + 2 * radius), -180, 90, false);
            } else {
                path.moveTo(left, top);
            }

            if (rt) {
                path.lineTo(right - radius, top);
                path.arcTo(new RectF(right - 2 * radius, top, right, top + 2 * radius), -90, 90, false);
            } else {
                path.lineTo(right, top);
            }

            if (rd) {
                path.lineTo(right, bottom - radius);
                path.arcTo(new RectF(right - 2 * radius, bottom - 2 * radius, right, bottom), 0, 90, false);
            } else {
                path.lineTo(right, bottom);
            }

            if (ld) {
                path.lineTo(left + radius, bottom);
                path.arcTo(new RectF(left, bottom - 2 * radius, left + 2 * radius, bottom), 90, 90, false);
            } else {
                path.lineTo(left, bottom);
            }
            path.close();
            canvas.drawPath(path, paint);
        } else {
            // empty cell: fill the inner corners between two set neighbours
            if (hasLeft && hasTop) {
                Path path = new Path();
                path.moveTo(left, top + radius);
                path.lineTo(left, top);
                path.lineTo(left + radius, top);
                path.arcTo(new RectF(left, top, left + 2 * radius, top + 2 * radius), -90, -90, false);
                path.close();
                canvas.drawPath(path, paint);
            }
            if (hasTop && hasRight) {
                Path path = new Path();
                path.moveTo(right - radius, top);
                path.lineTo(right, top);
                path.lineTo(right, top + radius);
                path.arcTo(new RectF(right - 2 * radius, top, right, top + 2 * radius), 0, -90, false);
                path.close();
                canvas.drawPath(path, paint);
            }

            if (hasBottom && hasRight) {
                Path path = new Path();
                path.moveTo(right, bottom - radius);
                path.lineTo(right, bottom);
                path.lineTo(right - radius, bottom);
                path.arcTo(new RectF(right - 2 * radius, bottom - 2 * radius, right, bottom), 90, -90, false);
                path.close();
                canvas.drawPath(path, paint);
            }

            if (hasBottom && hasLeft) {
                Path path = new Path();
                path.moveTo(left + radius, bottom);
                path.lineTo(left, bottom);
                path.lineTo(left, bottom - radius);
                path.arcTo(new RectF(left, bottom - 2 * radius, left + 2 * radius, bottom), 180, -90, false);
                path.close();
                canvas.drawPath(path, paint);
            }
        }

    }


    /**
     * Draws one whole finder pattern whose top-left module is at (x, y), then clears its
     * detectSize square in the matrix.
     */
    private void drawDetectImg(Canvas canvas, ByteMatrix byteMatrix, int polygonalW, int polygonalH, int offsetX, int offsetY, float xScale, int detectSize, int x, int y, QrcodeConfig config, int position) {

        float left = offsetX + x * xScale;
        float top = offsetY + y * xScale;

        // The finder box spans detectSize modules, for example 7 * 10.4 = 72.8 pixels.
        float right = left + xScale * detectSize;
        float bottom = top + xScale * detectSize;
        // Copies the chosen inner and outer shapes into the shared shape object before each draw,
        // which changes the config.
        config.detectOption.qrcodeDetectShape.innerType = config.detectOption.detectInnerShape;
        config.detectOption.qrcodeDetectShape.outerType = config.detectOption.detectOuterShape;
        // When both colors are black, the finder uses the code paint, with its color or gradient,
        // and the flag true; otherwise it uses the separate detect paint and false.
        if (config.detectOption.detectInnerColor == Color.BLACK && config.detectOption.detectOuterColor == Color.BLACK) {
            config.detectOption.qrcodeDetectShape.draw(canvas, mPaint, config, xScale, left, top, right, bottom, position, true);
        } else {
            config.detectOption.qrcodeDetectShape.draw(canvas, mDetectPaint, config, xScale, left, top, right, bottom, position, false);
        }

        // mark the finder pattern as drawn so it is not drawn again
        for (int x1 = 0; x1 < detectSize; x1++) {
            // Clearing writes into the encoder's matrix, so later reads in drawCode and liquid see
            // these cells as empty.
            for (int y1 = 0; y1 < detectSize; y1++) {
                byteMatrix.set(x + x1, y + y1, 0);
            }
        }
    }

    /**
     * Classifies a module as lying in the top-left, bottom-left or top-right detectSize square,
     * checked in that order so the first match wins; the bottom-right corner returns NONE. In a
     * 21-wide matrix with detectSize 7, (15, 3) meets 15 >= 14 and 3 < 7, so it is RT.
     */
    private static DetectLocation inDetectCornerArea(int x, int y, int polygonalW, int polygonalH, int detectSize) {
        if ((x < detectSize && y < detectSize)) {
            return DetectLocation.LT;
        } else if (x < detectSize && y >= polygonalH - detectSize) {
            return DetectLocation.LD;
        } else if (x >= polygonalW - detectSize && y < detectSize) {
            return DetectLocation.RT;
        } else {
            return DetectLocation.NONE;
        }
    }

}
