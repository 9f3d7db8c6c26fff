/*
 * Returns the default display's width in pixels, read through the WindowManager service into a
 * fresh DisplayMetrics.
 */
package com.sylavex.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕信息工具
 */
public class ScreenUtil {
	/**
	 * 获取屏幕宽度(像素)
	 */
	public static int getScreenWeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

}
