/*
 * Turns a local image file into a Base64 JPEG string for upload. The file is decoded twice: first
 * for its size only, then downsampled by a factor chosen for a 480x800 target. The bitmap is then
 * compressed to JPEG at quality 40 and encoded. A file that cannot be decoded gives null.
 */
package com.sylavex.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageUploadUtils {




    /**
     * 压缩bitmap
     * @param filePath 图片的本地路径
     * @return Bitmap
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Target size is 480 wide by 800 high.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        // Second pass decodes the pixels at the chosen sample size; it returns null if the file
        // cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /**
     * 计算压缩尺寸
     *
     * @param options
     * @param reqWidth  指定的宽
     * @param reqHeight 指定的高
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 图片原始尺寸
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 1000x2000 image gives heightRatio round(2.5)=3 and widthRatio round(2.08)=2,
        // so 2 is used and the result is about 500x1000. A ratio that rounds to 0 is treated by
        // BitmapFactory as 1.
        if (height > reqHeight || width > reqWidth) {
            // 对height和width进行四舍五入，保证压缩后图片的高和宽都接近设置的reqWidth或reqHeight。
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高，一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }




    /**
     * 压缩图片
     * @return
     */
    public static String bitmapToString(String imgPath) {
        Bitmap bitmap = getSmallBitmap(imgPath);
        if (bitmap == null) {
            return null;
        }

        //将bitmap转换为base64
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 40 trades detail for a smaller payload; the size is logged just below.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        Log.d("d","压缩后的大小="+bytes.length);
        // Base64.DEFAULT wraps the output with line breaks.
        String base64Str = Base64.encodeToString(bytes, Base64.DEFAULT);
        return base64Str;
    }

}
