/*
 * Renders a text message as a square-pixel QR code bitmap of the requested size, optionally with a
 * logo pasted over its centre. createImage first shrinks the logo with getScaleLogo and centres
 * it. It then encodes the text with ZXing at the highest error-correction level and no quiet-zone
 * margin. Finally it fills an ARGB pixel array black or white from the module matrix, letting logo
 * pixels replace modules inside the logo rectangle. Empty text or an encoding failure yields null
 * instead of a bitmap.
 */
package com.veldatia.core.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QRCodeUtils {
    public static Bitmap createImage(String msg, int qrWidth, int qrHeight, Bitmap logo) {
        // Null or empty text returns null before any encoding or logo scaling is done.
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        try {
            Bitmap scaleLogo = getScaleLogo(logo, qrWidth, qrHeight);

            // Without a logo, scaleW and scaleH stay 0, so the rectangle test below never matches
            // and these centre offsets are never used.
            int offsetX = qrWidth / 2;
            int offsetY = qrHeight / 2;
            int scaleW = 0;
            int scaleH = 0;
            if (scaleLogo != null) {
                scaleW = scaleLogo.getWidth();
                scaleH = scaleLogo.getHeight();
                // Example: a 400x400 code with a logo scaled to 100x50 gives offsetX 150 and
                // offsetY 175, so the logo covers x 150..249 and y 175..224.
                offsetX = (qrWidth - scaleW) / 2;
                offsetY = (qrHeight - scaleH) / 2;
            }


            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets a reader recover the data even though the centre modules are hidden
            // under the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(msg, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (x >= offsetX && x < offsetX + scaleW && y >= offsetY && y < offsetY + scaleH) {
                        int pixel = scaleLogo.getPixel(x - offsetX, y - offsetY);
                        // Only a pixel whose ARGB value is exactly 0 (fully transparent black)
                        // shows the QR module beneath it; any other logo pixel, including other
                        // transparent colours, is copied as is.
                        if (pixel == 0) {
                            if (bitMatrix.get(x, y)) {
                                pixel = 0xff000000;
                            } else {
                                pixel = 0xffffffff;
                            }
                        }
                        pixels[y * qrWidth + x] = pixel;
                    } else {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * qrWidth + x] = 0xff000000;
                        } else {
                            pixels[y * qrWidth + x] = 0xffffffff;
                        }
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap getScaleLogo(Bitmap logo, int qrWidth, int qrHeight) {
        if (logo == null) {
            return null;
        }
        Matrix m = new Matrix();
        // Each factor fits the logo into a quarter of the code's side, and the smaller one keeps
        // the aspect ratio: a 400x400 code and a 200x100 logo give sx 0.5 and sy 1.0, so the scale
        // is 0.5 and the logo becomes 100x50.
        float sx = (float) qrWidth / 4 / logo.getWidth();
        float sy = (float) qrHeight / 4 / logo.getHeight();
        float scale = Math.min(sx, sy);
        m.postScale(scale, scale);
        return Bitmap.createBitmap(logo, 0, 0,
                logo.getWidth(), logo.getHeight(), m, true);
    }
}
