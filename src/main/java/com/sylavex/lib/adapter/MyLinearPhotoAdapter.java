/*
 * Loads each string item as an image into one ImageView per row, with no other binding and no
 * click handling.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.widget.ImageView;

import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class MyLinearPhotoAdapter extends QuickAdapter<String, QuickViewHolder> {

    public MyLinearPhotoAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(QuickViewHolder helper, String item) {
        ImageView view = (ImageView) helper.getView(R.id.iv_linear);
        // The string is passed to ImageloaderUtil unchanged, so each item must be something that
        // loader accepts.
        ImageloaderUtil.load(view,item);
    }
}
