/*
 * Binds each VIPAndDiamondInfo item to one goods row: name, optional description and real price,
 * plus either a per-day price or a struck-through original price depending on the style string
 * passed to the constructor. The style is fixed per adapter, so every row in one list takes the
 * same branch, while isDefault picks each row's selected or normal background.
 */
package com.sylavex.lib.dialogFragment.adapter;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.sylavex.lib.bean.VIPAndDiamondInfo;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;
import unnamed.R;

public class NewGoodsInfoAdapter extends QuickAdapter<VIPAndDiamondInfo, QuickViewHolder> {
    /*钻石/音币/会员的标识*/
    private String mStrGoodsStyle;
    private Context mContext;
    private TextView mTvGoodRealPrice;
    private TextView mTvGoodOriginPrice;

    public NewGoodsInfoAdapter(Context mContext , String goodsStyle, int layoutResId, List<VIPAndDiamondInfo> list) {
        super(layoutResId, list);
        this.mContext=mContext;
        this.mStrGoodsStyle=goodsStyle;
    }
    @Override
    protected void convert(QuickViewHolder helper, VIPAndDiamondInfo item) {
        // Both fields are reassigned on every bind, so they refer only to the row currently being
        // bound.
        mTvGoodRealPrice = helper.getView(R.id.tv_good_price);
        mTvGoodOriginPrice = helper.getView(R.id.tv_good_origin_price);
        if (TextUtils.isEmpty(item.getDescri())){
            helper.setGone(R.id.tv_good_desc,false);
        }else {
            helper.setGone(R.id.tv_good_desc,true);
            helper.setText(R.id.tv_good_desc,item.getDescri());
        }
        helper.setText(R.id.tv_good_name, item.getName());
        if (mStrGoodsStyle.equals("diamond")|| mStrGoodsStyle.equals("coin")) {
            helper.setVisible(R.id.tv_good_per_day_price,false);
        }else{
            helper.setVisible(R.id.tv_good_per_day_price,true);
            // Built by concatenation, so a per-day price of 1.5 shows as "1.5元/天".
            helper.setText(R.id.tv_good_per_day_price,item.getPricePerDay()+"元/天");
        }
        helper.setText(R.id.tv_good_price,"￥"+item.getRealAmount());
        if (item.getIsDefault() == 1) {
            helper.getView(R.id.ll_good_info).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_second_goods_info_selected));
        }else{
            helper.getView(R.id.ll_good_info).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_second_goods_info_normal));
        }
        // Each branch sets both the origin-price visibility and the real-price color, so a holder
        // bound again for another item does not keep the previous item's look.
        if (mStrGoodsStyle.equals("coin")){
            helper.setVisible(R.id.tv_good_origin_price,true);
            helper.setText(R.id.tv_good_origin_price, "原价：￥"+item.getOriginAmount());
            // Strike-through is added to the paint's existing flags rather than replacing
            // them.
            mTvGoodOriginPrice.getPaint().setFlags(mTvGoodOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            mTvGoodRealPrice.setTextColor(mContext.getResources().getColor(R.color.color_goods_pink));

        }else {
            mTvGoodRealPrice.setTextColor(mContext.getResources().getColor(R.color.color_goods_price));

            helper.setVisible(R.id.tv_good_origin_price,false);
        }
    }
}
