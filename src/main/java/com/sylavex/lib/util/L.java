package com.sylavex.lib.util;

import com.blankj.utilcode.util.AppUtils;
import android.util.Log;


public final class L {

    /**
     * Throws even when called through reflection, so this class stays a holder of static methods
     * only.
     */
    private L() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 输出 Info 级别的日志
     * @param tag 标记
     * @param msg 需要输出的日志
     */
    public static void i(String tag, String msg) {
        try {
            if (AppUtils.isAppDebug()) {
                Log.i(tag, msg);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 输出 Debug 级别的日志
     * @param tag 标记
     * @param msg 需要输出的日志
     */
    public static void d(String tag, String msg) {
        try {
            if (AppUtils.isAppDebug()) {
                Log.d(tag, msg);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 输出 Error 级别的日志
     * @param tag 标记
     * @param msg 需要输出的日志
     */
    public static void e(String tag, String msg) {
        try {
            if (AppUtils.isAppDebug()) {
                Log.e(tag, msg);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 输出 Verbose 级别的日志
     * @param tag 标记
     * @param msg 需要输出的日志
     */
    public static void v(String tag, String msg) {
        try {
            if (AppUtils.isAppDebug()) {
                Log.v(tag, msg);
            }
        } catch (Exception e) {

        }
    }

}
