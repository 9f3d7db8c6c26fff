package com.sylavex.lib.okgoutils.utils;

import android.app.Application;

/**
 * The running Application, set when the process starts (MyTinkerApplicationLike).
 */
public class ApplicationHolder {
    public static Application instance;
}
