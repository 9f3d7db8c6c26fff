/*
 * Binds each purchasable diamond package to a list row: its name with two leading spaces, its real
 * amount prefixed by the yuan sign, and a recommendation badge.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;

import com.sylavex.lib.bean.VIPAndDiamondInfo;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class BuyDiamondAdapter extends QuickAdapter<VIPAndDiamondInfo,QuickViewHolder> {

    private Context mContext;
    private List<VIPAndDiamondInfo> data;

    public BuyDiamondAdapter(Context context, int layoutResId, List<VIPAndDiamondInfo> data) {
        super(layoutResId,data);
        this.data = data;
        this.mContext = context;
    }

    @Override
    protected void convert(QuickViewHolder helper, VIPAndDiamondInfo item  ) {
        helper.setText(R.id.tv_diamond_amount,"  "+item.getName());
        // The badge shows only when the tag is exactly "超值". A null tag or any other tag hides it,
        // which also clears a badge left on a recycled row.
        if (item.getTag()!=null&&item.getTag().equals("超值")){
            helper.setVisible(R.id.img_recommend, true);
        }else {
            helper.setVisible(R.id.img_recommend, false);
        }
        helper.setText(R.id.tv_diamond_cost,"￥"+item.getRealAmount());
    }
}
