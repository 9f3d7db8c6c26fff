/*
 * Glide helpers for image views. load fetches a path into a view and, if the request fails, posts
 * a second request that shows the built-in placeholder drawable. loadTrans loads a URI through
 * GlideBlurformation so the view shows a blurred copy.
 */
package com.sylavex.lib.util;

import com.liaohai.sq.R;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageloaderUtil {
     public static void  load(final ImageView imageView, String path) {


       // A null view returns at once; any exception while starting the request is swallowed
       // further down.
       if (imageView == null) {
           return;
       }

        try {
            Glide.with(imageView.getContext())
                    .load(path)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            if (imageView == null) {
                                return false;
                            }

                            // 加载失败时显示占位图
                            imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(imageView.getContext())
                                            .load(R.drawable.zanwei)
                                            .into(imageView);
                                }
                            });
                            // Returning false lets Glide go on with its normal failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the loaded drawable on the view as
                            // usual.
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {

        }
    }

    /**
     * Requires a non-null view, since getContext is called with no guard or catch.
     */
    public static void  loadTrans(ImageView view, String uri) {
        Glide.with(view.getContext())
                .load(uri)
                .apply(RequestOptions.bitmapTransform(new GlideBlurformation(view.getContext())))
                .into(view);

    }



}
