/*
 * Turns a string into a square or rectangular QR code bitmap of the given size, with an optional
 * logo drawn over its centre. createImage first shrinks the logo through getScaleLogo so it fits
 * within a quarter of each side. It then asks ZXing for a margin-free matrix at the highest
 * error-correction level and fills an ARGB pixel array row by row. Inside the centred logo
 * rectangle it copies logo pixels; everywhere else it uses black or white from the matrix. Empty
 * content or an encoding failure yields null.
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

/**
 * 二维码创建器
 *
 */
public class CodeUtils {

    /**
     * 生成二维码
     * @param content 二维码内容
     * @param qrWidth 二维码宽
     * @param qrHeight 二维码高
     * @param icon 二维码中心的logo
     */
    public static Bitmap createImage(String content, int qrWidth, int qrHeight, Bitmap icon) {
        // Null or empty content returns null before any logo scaling or encoding is attempted.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            // 缩放logo
            icon = getScaleLogo(icon, qrWidth, qrHeight);
            // With no logo, logoW and logoH stay 0, so the logo-region test in the loop never
            // matches and every pixel comes from the matrix.
            int logoW = 0;
            int logoH = 0;
            int x1 = qrWidth / 2;
            int y1 = qrHeight / 2;
            if (icon != null) {
                //获取logo实际宽高
                logoW = icon.getWidth();
                logoH = icon.getHeight();
                // Centres the logo: a 400x400 code with a 100x100 logo gives x1 = y1 = 150, so the
                // logo covers x and y from 150 to 249.
                x1 = (qrWidth - logoW) / 2;
                y1 = (qrHeight - logoH) / 2;
            }
            // Level H error correction is what keeps the code decodable while its centre is hidden
            // under the logo.
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            //字符转码格式设置
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错率
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //空白边距
            hst.put(EncodeHintType.MARGIN,0);
            //生成二维矩阵，编码时指定大小，不要生成了图片以后再进行缩放，这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, qrWidth, qrHeight,hst);
            //二维矩阵转为一维像素数组，也就是一直横着排
            int[] pixels = new int[qrWidth * qrHeight];

            // Rows are stored one after another at index y * qrWidth + x, matching the stride
            // qrWidth later passed to setPixels.
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    //该为是计算是否是logo的像素，找到二维矩阵中的logo区域
                    if (x >= x1 && x < x1 + logoW && y >= y1 && y < y1 + logoH ) {
                        // Logo coordinates are the code coordinates shifted back by the logo's
                        // top-left corner.
                        int pixel = icon.getPixel(x-x1, y-y1);
                        // A pixel value of 0 (fully transparent black) is replaced by the matrix
                        // colour, so transparent parts of the logo show the code beneath; any
                        // other value, including partly transparent ones, is copied unchanged.
                        if (pixel == 0) {
                            if (matrix.get(x, y)) {
                                pixel = 0xff000000;
                            } else {
                                pixel = 0xffffffff;
                            }
                        }
                        pixels[y * qrWidth + x] = pixel;
                    } else {
                        //如果不是logo 区域像素，则可以用二维矩阵信息
                         if (matrix.get(x, y)) {
                             pixels[y * qrWidth + x] = 0xff000000;
                         } else {
                             pixels[y * qrWidth + x] = 0xffffffff;
                         }
                    }
                }

            }
            //生成二维图像
            Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, qrWidth, 0, 0,
                    qrWidth, qrHeight);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure is only printed and then falls through to the final return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 缩放logo
     * @param origin logo
     * @param qrWidth 二维码宽
     * @param qrHeight 二维码高
     * @return scaled logo
     */
    private static Bitmap getScaleLogo(Bitmap origin, int qrWidth, int qrHeight) {
        // A missing logo passes through as null, which createImage treats as no logo.
        if (null == origin) {
            return null;
        }
        Matrix matrix = new Matrix();
        //logo最大大小为二维码的四分一
        float scaleFactor = Math.min(qrWidth * 1.0f / 4 / origin.getWidth(), qrHeight * 1.0f / 4 / origin.getHeight());
        matrix.postScale(scaleFactor, scaleFactor);
        // Passing the matrix with filter set to true produces a new, smoothly resampled bitmap of
        // the scaled size.
        Bitmap result = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix,
                true);
        return result;
    }

}
