/*
 * Accepts a click only if more than 1000 ms have passed since the last accepted one, keeping that
 * time in PrefsUtil.
 */
package com.sylavex.lib.util;

import unnamed.PrefsUtil;

public class ViewClickUtil {

    private static final String KEY_CURRENT_TIME = "currentTime";

    public static boolean singleClick() {

        long current = System.currentTimeMillis();

        long last =  PrefsUtil.getLong(KEY_CURRENT_TIME);

        if (current - last > 1000) {
            PrefsUtil.putLong(KEY_CURRENT_TIME, current);
            return true;
        }


        return false;

    }

}
