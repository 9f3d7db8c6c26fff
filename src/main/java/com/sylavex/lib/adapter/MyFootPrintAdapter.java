/*
 * Binds one visited user per row: avatar, name, and an icon that shows whether the user is already
 * liked. Taps on the avatar and the like icon are registered as child clicks for the adapter's
 * listener to handle.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;
import android.widget.ImageView;

import com.sylavex.lib.bean.RelatedUserInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class MyFootPrintAdapter extends QuickAdapter<RelatedUserInfo, QuickViewHolder> {
    private Context mContext;

    private List<RelatedUserInfo> data;

    public MyFootPrintAdapter(Context context, int layoutResId, List<RelatedUserInfo> data) {
        super(layoutResId, data);
        this.data = data;
        this.mContext = context;
    }
    @Override
    protected void convert(QuickViewHolder helper, RelatedUserInfo item) {
        // A null item returns before any view is set, so a recycled row keeps whatever it showed
        // before.
        if (item == null){
            return;
        }
        ImageView view = (ImageView) helper.getView(R.id.img_icon);
        ImageloaderUtil.load(view,item.getAvatar());
        helper.setText(R.id.id_user_name,item.getName());
        // Both branches set the icon, so a recycled row never keeps the liked icon from a
        // different user.
        if (item.getLike()){
            ImageView img = (ImageView) helper.getView(R.id.img_foot_print_add_like);
            img.setImageResource(R.drawable.img_foot_print_have_like);
        }else {
            ImageView img = (ImageView) helper.getView(R.id.img_foot_print_add_like);
            img.setImageResource(R.drawable.img_foot_print_add_like);
        }
        helper.addOnClickListener(R.id.img_icon);
        helper.addOnClickListener(R.id.img_foot_print_add_like);
    }
}
