/*
 * Renders text as a QR code bitmap with ZXing and can stamp a centred logo on it. createQRCode
 * encodes the text to a bit matrix, paints each module black or white into an ARGB pixel array and
 * builds the bitmap, then passes it to addLogo when a logo is given. Empty text or a failed
 * encoding returns null.
 */
package com.selmevia.app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class EncodingUtils {
    /**
     * 创建二维码
     *
     * @param text   二维码内容
     * @param width  生成二维码的宽
     * @param height 生成二维码的高
     * @param mBitmap 二维码logo
     */
    public static Bitmap createQRCode(String text, int width, int height, Bitmap mBitmap) {
        try {
            // 内容为空时不生成
            if (text == null || "".equals(text)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //采用utf-8编码
            // Level H is ZXing's highest error correction, which lets the code still scan with its
            // centre covered.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, so module (x, y) goes to index y * width + x; with
            // width 200, (3, 2) is index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return mBitmap != null ? addLogo(bitmap, mBitmap) : bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap addLogo(Bitmap bitmap, Bitmap mBitmap) {
        if (bitmap == null) {
            return null;
        }
        if (mBitmap == null) {
            return bitmap;
        }
        int bitmap_width = bitmap.getWidth();
        int bitmap_height = bitmap.getHeight();
        int mBitmap_width = mBitmap.getWidth();
        int mBitmap_height = mBitmap.getHeight();
        if (bitmap_width == 0 || bitmap_height == 0) {
            return null;
        }
        if (mBitmap_width == 0 || mBitmap_height == 0) {
            return bitmap;
        }
        // logo 占二维码宽度的 1/5
        float scaleSize = bitmap_width * 1.0f / 5 / mBitmap_width;

        Bitmap resultBitmap = Bitmap.createBitmap(bitmap_width, bitmap_height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Scaling about the centre and then placing the logo centred in unscaled coordinates
            // keeps the shrunk logo centred. In the example, left = (500 - 250) / 2 = 125, and the
            // 250-pixel span shrinks to 100 pixels around x = 250.
            canvas.scale(scaleSize, scaleSize, bitmap_width / 2, bitmap_height / 2);

            float left = (bitmap_width - mBitmap_width) / 2;
            float top = (bitmap_height - mBitmap_height) / 2;
            canvas.drawBitmap(mBitmap, left, top, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            resultBitmap = null;
            e.getStackTrace();
        }
        return resultBitmap;
    }

}
