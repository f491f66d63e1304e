/*
 * Renders a string as a QR code Bitmap with ZXing. It sets optional encoding hints, encodes the
 * content into a BitMatrix, then paints every cell of the requested size into an ARGB pixel array
 * using one of two colours. Empty content, a negative size, or any exception thrown while encoding
 * or drawing gives null instead of a bitmap.
 */
package com.garmevan.fresh.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class ERCodeUtils {
    /**
     *  二维码生成
     * @param content 生成二维码的内容
     * @param wideth 宽
     * @param heigth 高
     * @param characeterSet 设置字符集编码格式
     * @param coder 容错级别
     * @param Margin  设置二维码四周白色边框的宽度
     * @param qrColor 二维码的颜色
     * @param backgroundColor 二维码的背景色
     * @return 生成的二维码Bitmap，失败时为null
     */
    public static Bitmap createQRCodeBitmap(String content, int wideth, int heigth,
                                            String characeterSet, String coder, String Margin,
                                            int qrColor, int backgroundColor) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // 宽和高>=0
        if (wideth < 0 || heigth < 0) {
            return null;
        }
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hs = new Hashtable<EncodeHintType, String>();

            // 字符转码格式设置
            if (!TextUtils.isEmpty(characeterSet)) {
                // The hints are passed as strings, for example "UTF-8", an error level such as
                // "H", or a margin such as "2". An invalid value makes the encoder throw, and that
                // exception ends in the general catch below, which returns null.
                hs.put(EncodeHintType.CHARACTER_SET, characeterSet);
            }

            // 容错级别设置
            if (!TextUtils.isEmpty(coder)) {
                hs.put(EncodeHintType.ERROR_CORRECTION, coder);
            }

            // 空白边距设置
            if (!TextUtils.isEmpty(Margin)) {
                hs.put(EncodeHintType.MARGIN, Margin);
            }

            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bm = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, wideth, heigth, hs);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[wideth * heigth];
            for (int y = 0; y < heigth; y++) {
                for (int x = 0; x < wideth; x++) {
                    // bm.get(x, y) 代表的是找到二维码中的像素点
                    // 判断条件为true时
                    if (bm.get(x, y)) {
                        pixels[y * wideth + x] = qrColor;// 将像素点设置为定义的二维码颜色
                    } else {
                        pixels[y * wideth + x] = backgroundColor;// 将像素点设置为定义的背景色
                    }
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            Bitmap createBitmap = Bitmap.createBitmap(wideth, heigth, Bitmap.Config.ARGB_8888);
            // A stride equal to the width tells setPixels that each row follows the previous one
            // with no gap, matching the indexing above.
            createBitmap.setPixels(pixels, 0, wideth, 0, 0, wideth, heigth);

            return createBitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after one of the exceptions above has been caught and logged.
        return null;
    }

}
