/*
 * Binds one blacklisted user per row: loads the avatar through ImageloaderUtil and sets the name
 * text. It registers the avatar and the cancel-blacklist view as child clicks, so QuickAdapter's
 * child-click listener must tell them apart by view id.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;
import android.widget.ImageView;

import com.sylavex.lib.bean.MyBlackListInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class MyBlackListAdapter extends QuickAdapter<MyBlackListInfo, QuickViewHolder> {
    private Context mContext;

    public MyBlackListAdapter(Context context, int layoutResId, List<MyBlackListInfo> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(QuickViewHolder helper, MyBlackListInfo item) {
        ImageView view = (ImageView) helper.getView(R.id.img_icon);
        ImageloaderUtil.load(view,item.getAvatar());
        helper.addOnClickListener(R.id.img_icon);
        helper.setText(R.id.tv_nick_name,item.getName());
        helper.addOnClickListener(R.id.tv_cancel_blacklist);
    }
}
