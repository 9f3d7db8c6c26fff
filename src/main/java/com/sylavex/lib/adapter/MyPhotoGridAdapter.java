/*
 * Binds a photo grid whose first cell is always a fixed drawable. Every other cell loads its
 * string either from the network through ImageloaderUtil or as a local URI.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.util.L;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class MyPhotoGridAdapter extends QuickAdapter<String, QuickViewHolder> {
    private Context mContext;
    private List<String> data;

    public MyPhotoGridAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.data = data;

    }

    @Override
    protected void convert(QuickViewHolder helper, String item) {
        ImageView view = (ImageView) helper.getView(R.id.iv_item_photo);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The first position ignores its item. It sets a fixed drawable and copies the view's
        // layout width into its height so that the cell is square.
        if (helper.getLayoutPosition() == 0) {
            view.setImageResource(R.drawable.juxing_large);
            layoutParams.height = layoutParams.width;
            L.v("MyPhoto","width"+layoutParams.width);
        } else if (!TextUtils.isEmpty(item)&&(item.startsWith("http")||item.startsWith("https"))) {
            ImageloaderUtil.load(view,item);
        }else if (!TextUtils.isEmpty(item)){
            view.setImageURI(Uri.parse(item));
        }
    }
}
