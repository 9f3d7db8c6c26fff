// Stand-in for NetEase AVChatKit (not served): options of the call kit.
package com.netease.nim.avchatkit.config;

import android.app.Activity;
import android.content.Context;

public class AVChatOptions {
    /** screen the kit returns to */
    public Class<? extends Activity> entranceActivity;
    public int notificationIconRes;

    /** called when the account must leave (the stand-in never needs it) */
    public void logout(Context context) {
    }
}
