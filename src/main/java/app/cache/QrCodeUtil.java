/*
 * Renders text as a QR code bitmap through ZXing, and snapshots a View into a bitmap. Both QR
 * builders check their input, add only the hints given as non-empty strings, and encode to a bit
 * matrix of the requested size. They then paint each module in one of two caller-given ARGB
 * colours. They differ only in bitmap format: RGB_565 for opaque output and ARGB_8888 to keep
 * transparency. Both return null instead of throwing on empty content, negative sizes or a ZXing
 * WriterException.
 */
package app.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {

    /**
     * 生成二维码Bitmap
     *
     * @param matrixContent 内容
     * @param widthPix      图片宽度
     * @param heightPix     图片高度
     * @return 二维码Bitmap，失败时为null
     */
    public static Bitmap createQrCode(String matrixContent, int widthPix,
                                      int heightPix, String characterSet, String errorCorrection, String margin, int color_black, int color_white) {
        if (TextUtils.isEmpty(matrixContent)) {
            return null;
        }
        // Negative sizes return null here; zero passes this check and is left to ZXing and
        // Bitmap.createBitmap.
        if (widthPix < 0 || heightPix < 0) {
            return null;
        }
        try {
            // Hints are all strings: ZXing reads the error-correction level by name and parses the
            // margin, e.g. "1", as a number of modules.
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            if (!TextUtils.isEmpty(characterSet)) { //字符集
                hst.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(errorCorrection)) { //容错率
                hst.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            if (!TextUtils.isEmpty(margin)) { // 边距
                hst.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix matrix = new QRCodeWriter().encode(matrixContent, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, hst);
            // Row-major buffer: pixel (x, y) sits at y * widthPix + x, so with width 200, (3, 2)
            // is index 403.
            int[] pixels = new int[widthPix * heightPix];

            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = color_black;  // 黑色部分
                    } else {
                        pixels[y * widthPix + x] = color_white;  // 白色背景
                    }
                }
            }

            // RGB_565 has no alpha channel, so a transparent color_white is drawn opaque.
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                    Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same as createQrCode, except that trans fills the background and the bitmap keeps alpha.
     */
    public static Bitmap createQrCodeWithColors(String matrixContent, int widthPix,
                                                int heightPix, String characterSet, String errorCorrection, String margin, int black, int trans) {
        if (TextUtils.isEmpty(matrixContent)) {
            return null;
        }
        if (widthPix < 0 || heightPix < 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            if (!TextUtils.isEmpty(characterSet)) { //字符集
                hst.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(errorCorrection)) { //容错率
                hst.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            if (!TextUtils.isEmpty(margin)) { // 边距
                hst.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix matrix = new QRCodeWriter().encode(matrixContent, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, hst);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = black;  // 黑色部分
                    } else {
                        pixels[y * widthPix + x] = trans;  // 背景
                    }
                }
            }

            // ARGB_8888 keeps the alpha of the passed colors, so a transparent background stays so.
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Uses the view's current measured size, so it must already be laid out. A width or height of
     * 0 makes Bitmap.createBitmap throw.
     */
    public static Bitmap captureView(View view) {
        // 获取View的宽度和高度
        int width = view.getWidth();
        int height = view.getHeight();

        // 创建一个新的Bitmap对象
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 创建一个Canvas对象,并将其绑定到Bitmap上
        Canvas canvas = new Canvas(bitmap);

        // 将画布背景填充为白色
        canvas.drawColor(Color.WHITE);

        // 将View绘制到Bitmap上
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }


}
