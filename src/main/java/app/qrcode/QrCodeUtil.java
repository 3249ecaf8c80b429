/*
 * Turns strings into QR code bitmaps with ZXing. encodeQrCode draws a plain code with black
 * modules on a transparent background. encodeQrCodeWithLogo uses the highest error-correction
 * level and paints a white background. It can then pass the result to overlayLogo, which centres a
 * logo scaled to one fifth of the code's width. The high correction level lets the code still
 * decode while the logo covers part of its centre.
 */
package app.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 生成二维码
 */
public final class QrCodeUtil {
    // 黑色
    private static final int BLACK = 0xFF000000;

    /***
     * 生成带logo的二维码
     */
    private static Bitmap overlayLogo(Bitmap backgroundBmp, Bitmap overlayBmp) {
        // A missing or zero-sized code yields null, while a missing or zero-sized logo returns the
        // code unchanged.
        if (backgroundBmp == null) {
            return null;
        }

        if (overlayBmp == null) {
            return backgroundBmp;
        }

        int backgroundBmpWidth = backgroundBmp.getWidth(); //  二维码图片宽度
        int backgroundBmpHeight = backgroundBmp.getHeight(); //  二维码图片高度
        int overlayBmpWidth = overlayBmp.getWidth(); //  logo宽度
        int overlayBmpHeight = overlayBmp.getHeight(); // logo高度

        if (backgroundBmpWidth == 0 || backgroundBmpHeight == 0)
            return null;

        if (overlayBmpWidth == 0 || overlayBmpHeight == 0)
            return backgroundBmp;

        // 将logo的宽度和高度都缩小为二维码的1/5，较大会覆盖二维码
        float scale = backgroundBmpWidth * 1f / 5f / (float) overlayBmpWidth;
        Bitmap bmp = Bitmap.createBitmap(backgroundBmpWidth, backgroundBmpHeight,
                Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bmp);
            // 二维码图片铺满整个画板
            canvas.drawBitmap(backgroundBmp, 0, 0, null);

            // Scaling about the canvas centre, then drawing the logo centred in unscaled
            // coordinates, keeps the logo's centre on the code's centre. Example: a 500 px code
            // and a 200 px logo give scale 0.5. The logo is drawn from 150 to 350, which maps to
            // 200 to 300: 100 px, one fifth.
            canvas.scale(scale, scale, backgroundBmpWidth / 2, backgroundBmpHeight / 2);
            // 将logo放置在画布中心
            canvas.drawBitmap(overlayBmp, (backgroundBmpWidth - overlayBmpWidth) / 2,
                    (backgroundBmpHeight - overlayBmpHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // A drawing failure returns null rather than the code without a logo.
            bmp = null;
            e.getStackTrace();
        }

        return bmp;
    }

    /**
     * 生成二维码的Bitmap
     *
     * @param content         二维码的矩阵编码的数据
     * @param encodeImageSize 二维码图片的宽度和高度
     */
    public static Bitmap encodeQrCode(String content, int encodeImageSize)
            throws WriterException {
        //二维码编码标识符
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        // UTF-8 lets non-ASCII content such as Chinese text be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = new MultiFormatWriter().encode(content,
                BarcodeFormat.QR_CODE, encodeImageSize, encodeImageSize, hints);
        // The pixel buffer and bitmap take the matrix's own dimensions.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];

        //生成二维码bitmap像素色值
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (bitMatrix.get(j, i)) {
                    // Only set modules are written; the rest stay 0, which in ARGB_8888 is fully
                    // transparent.
                    pixels[i * width + j] = BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 生成带logo的二维码
     *
     * @param content 二位码内容
     * @param width   二维码图片宽度
     * @param height  二维码图片高度
     * @param logoBmp logo Bitmap
     * @return Bitmap
     */
    public static Bitmap encodeQrCodeWithLogo(String content, int width, int height, Bitmap logoBmp) {
        try {
            // Null or empty content returns null without encoding.
            if (content == null || "".equals(content)) {
                return null;
            }

            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            // 生成二维码矩阵信息
            BitMatrix matrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);

            // 定义数组长度为矩阵高度*矩阵宽度，用户绘图的像素数据
            int[] pixels = new int[width * height];

            // Fills row by row using the requested width and height, painting every pixel either
            // black or opaque white.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = BLACK;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap qrCodeBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            qrCodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            // 插入logo图片
            if (logoBmp != null) {
                // overlayLogo may return null, and this method then returns null too.
                qrCodeBitmap = overlayLogo(qrCodeBitmap, logoBmp);
            }

            return qrCodeBitmap;
        } catch (WriterException e) {
            // An encoding failure is logged and null is returned.
            e.printStackTrace();
        }
        return null;
    }

}
