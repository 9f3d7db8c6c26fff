package com.sylavex.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

	/**
	 * Hides the soft keyboard of the window that holds the given view.
	 */
	public static void hiddenKeyboard(Activity activity, LinearLayout view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
