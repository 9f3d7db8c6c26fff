/*
 * Glide-backed image loader for cay subclasses. It skips loading into destroyed activities or null
 * targets and silently drops any exception raised while starting the load.
 */
package com.sylavex.lib.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import unnamed.cay;

/**
 * 图片加载器
 */

public class GlideImageLoader extends cay {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Checked before the null test; instanceof is false for null, so a null context reaches
        // the next check safely.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }

        if (context == null || imageView == null) {
            return;
        }

        // Any exception while starting the Glide request is discarded, so a failed load leaves the
        // view unchanged.
        try {
            Glide.with(context).load(path).into(imageView);
        } catch (Exception e) {

        }
    }
}
