package com.sylavex.lib.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

import unnamed.ahv;
import unnamed.ake;

/**
 * Blurs every bitmap with the fixed value 20f at the requested output size. The pool argument is
 * not used.
 */
public class GlideBlurformation extends ake {
    private Context context;

    public GlideBlurformation(Context mContext) {
        super();
        this.context = mContext;
    }

    @Override
    public Bitmap transform(ahv pool, Bitmap toTransform, int outWidth, int outHeight) {
        return BlurBitmapUtil.instance().blurBitmap(context, toTransform, 20f, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
