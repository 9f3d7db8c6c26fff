/*
 * A Glide bitmap transformation that blurs each decoded image. It delegates to BlurBitmapUtil with
 * radius 20 and the target's output size, using the context given at construction.
 */
package com.sylavex.lib.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideBlurformation extends BitmapTransformation {
    private Context context;

    public GlideBlurformation(Context mContext) {
        super();
        this.context = mContext;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The BitmapPool is not used; the returned bitmap comes entirely from BlurBitmapUtil.
        return BlurBitmapUtil.instance().blurBitmap(context, toTransform, 20f, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
