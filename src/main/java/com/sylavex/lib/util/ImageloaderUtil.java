package com.sylavex.lib.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import unnamed.AppResources;
import unnamed.aes;
import unnamed.afk;
import unnamed.ahh;
import unnamed.ank;
import unnamed.anl;
import unnamed.anx;

public class ImageloaderUtil {
     public static void  load(final ImageView imageView, String path) {


       // A null view is ignored. Any exception from starting the load is swallowed.
       if (imageView == null) {
           return;
       }

        try {
            aes.b(imageView.getContext())
                    .a(path)
                    .a(new ank<Drawable>() {
                        @Override
                        public boolean onLoadFailed(ahh e, Object model, anx<Drawable> target, boolean isFirstResource) {

                            if (imageView == null) {
                                return false;
                            }

                            // 加载失败时显示占位图
                            imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    aes.b(imageView.getContext())
                                            .a(AppResources.Drawables.zanwei)
                                            .a(imageView);
                                }
                            });
                            // Returning false leaves the loader's own failure handling in place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, anx<Drawable> target, afk dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .a(imageView);
        } catch (Exception e) {

        }
    }

    /**
     * view must not be null, since there is no guard here.
     */
    public static void  loadTrans(ImageView view, String uri) {
        aes.b(view.getContext())
                .a(uri)
                .a(anl.b(new GlideBlurformation(view.getContext())))
                .a(view);

    }



}
