/*
 * Binds a row for one greeting target: loads the avatar and registers a tap on it as a child click
 * for the adapter's listener.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;
import android.widget.ImageView;

import com.sylavex.lib.bean.GreetListInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class OneKeyGreetAdapter extends QuickAdapter<GreetListInfo, QuickViewHolder> {
    private Context mContext;

    private List<GreetListInfo> data;


    private int selectItem = -1;

    public OneKeyGreetAdapter(Context context, int layoutResId, List<GreetListInfo> data) {
        super(layoutResId, data);
        this.data = data;
        this.mContext = context;
    }
    @Override
    protected void convert(QuickViewHolder helper, GreetListInfo item) {
        // A null item returns before binding, so a recycled row keeps its old avatar.
        if (item == null){
            return;
        }
        ImageView img = (ImageView) helper.getView(R.id.img_icon);
        ImageloaderUtil.load(img,item.getAvatar());
        helper.addOnClickListener(R.id.img_icon);
    }

}
