/*
 * Stand-in for com.awen.photo's FrescoImageLoader (not served). The stand-in viewer loads with
 * Glide, so init only keeps the application context.
 */
package com.awen.photo;

import android.app.Application;
import android.content.Context;

public class FrescoImageLoader {

    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }
}
