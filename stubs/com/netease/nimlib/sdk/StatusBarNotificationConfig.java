// Stand-in for the NetEase IM SDK: how the IM stand-in posts a status-bar notice for a message that
// arrives while no chat screen is in front.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    /** screen opened by a tap on the notice */
    public Class<? extends Activity> notificationEntrance;
    public boolean ring = true;
    public boolean vibrate = true;
    /** true: one notice for all sessions; false: one per session */
    public boolean notificationFolded = true;
}
