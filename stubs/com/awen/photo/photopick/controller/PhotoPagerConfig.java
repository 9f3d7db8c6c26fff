/*
 * Stand-in for com.awen.photo's PhotoPagerConfig (not served): Builder(...).build() opens the photo
 * viewer on the big images at the given position. Small images, saving and the open animation are
 * only recorded.
 */
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import com.awen.photo.photopick.ui.PhotoPagerActivity;

import java.util.ArrayList;

public class PhotoPagerConfig {

    public static class Builder {

        private final Activity activity;
        private ArrayList<String> bigImageUrls = new ArrayList<>();
        private ArrayList<String> smallImageUrls = new ArrayList<>();
        private boolean savaImage;
        private int position;
        private boolean openDownAnimate;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBigImageUrls(ArrayList<String> urls) {
            bigImageUrls = urls;
            return this;
        }

        public Builder setSmallImageUrls(ArrayList<String> urls) {
            smallImageUrls = urls;
            return this;
        }

        public Builder setSavaImage(boolean savaImage) {
            this.savaImage = savaImage;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setOpenDownAnimate(boolean openDownAnimate) {
            this.openDownAnimate = openDownAnimate;
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, PhotoPagerActivity.class);
            intent.putStringArrayListExtra(PhotoPagerActivity.EXTRA_URLS, bigImageUrls);
            intent.putExtra(PhotoPagerActivity.EXTRA_POSITION, position);
            activity.startActivity(intent);
        }
    }
}
