package com.sylavex.lib.adapter;

import android.content.Context;

import com.sylavex.lib.bean.VIPAndDiamondInfo;

import java.util.List;

import unnamed.AppResources;
import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

/**
 * Lists purchase options showing the name, an optional recommended badge and the price.
 */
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
        helper.setText(AppResources.id.tv_diamond_amount,"  "+item.getName());
        // Both branches set visibility so that a recycled row never keeps the badge from an
        // earlier item.
        if (item.getTag()!=null&&item.getTag().equals("超值")){
            helper.setVisible(AppResources.id.img_recommend, true);
        }else {
            helper.setVisible(AppResources.id.img_recommend, false);
        }
        // The price is shown with a ￥ prefix.
        helper.setText(AppResources.id.tv_diamond_cost,"￥"+item.getRealAmount());
    }
}
