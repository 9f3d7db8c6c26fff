package com.sylavex.lib.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊工具：按输出尺寸缩放后做水平、垂直两遍盒式模糊（纯 Java）。
 */
public class BlurBitmapUtil {

	private static BlurBitmapUtil sInstance;

	private BlurBitmapUtil() {
	}

	public static synchronized BlurBitmapUtil instance() {
		if (sInstance == null) {
			sInstance = new BlurBitmapUtil();
		}
		return sInstance;
	}

	/**
	 * Returns a new bitmap of outWidth x outHeight: the source scaled to that size and blurred
	 * with the given radius in pixels (at least 1). The source bitmap is not changed.
	 */
	public Bitmap blurBitmap(Context context, Bitmap image, float blurRadius, int outWidth, int outHeight) {
		int width = outWidth > 0 ? outWidth : image.getWidth();
		int height = outHeight > 0 ? outHeight : image.getHeight();
		Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
		Bitmap output = scaled == image ? image.copy(Bitmap.Config.ARGB_8888, true) : scaled;
		if (!output.isMutable()) {
			output = output.copy(Bitmap.Config.ARGB_8888, true);
		}
		int radius = Math.max(1, Math.round(blurRadius));
		int[] pixels = new int[width * height];
		output.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] temp = new int[width * height];
		boxBlur(pixels, temp, width, height, radius, true);
		boxBlur(temp, pixels, width, height, radius, false);
		output.setPixels(pixels, 0, width, 0, 0, width, height);
		return output;
	}

	/**
	 * One box-blur pass along rows (horizontal) or columns, each channel averaged over
	 * 2 * radius + 1 pixels with the edge pixel repeated past the border.
	 */
	private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		int window = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int start = horizontal ? line * width : line;
			int step = horizontal ? 1 : width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[start + clamp(i, length) * step];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
				int pOut = in[start + clamp(i - radius, length) * step];
				int pIn = in[start + clamp(i + radius + 1, length) * step];
				a += (pIn >>> 24) - (pOut >>> 24);
				r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
