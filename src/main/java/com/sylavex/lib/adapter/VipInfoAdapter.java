/*
 * Binds one price option per row: name, real price, original price with a strike-through, and an
 * optional description. A tag image is shown according to whether the option has a tag. The
 * description view is also shown or hidden depending on whether its text is empty.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.sylavex.lib.bean.VIPAndDiamondInfo;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

/**
 * 支付价格   item
 */

public class VipInfoAdapter extends QuickAdapter<VIPAndDiamondInfo, QuickViewHolder> {
    private Context mContext;


    /**
     * Held as the same list object given to the superclass.
     */
    private List<VIPAndDiamondInfo> data;
    private TextView mTvOldPrice;


    public VipInfoAdapter(Context context, int layoutResId, List<VIPAndDiamondInfo> data) {
        super(layoutResId, data);
        this.data = data;
        this.mContext = context;
    }

    @Override
    protected void convert(QuickViewHolder helper, VIPAndDiamondInfo item) {
        helper.setText(R.id.tv_vip_time, item.getName());
        helper.setText(R.id.tv_new_price, item.getRealAmount());
        helper.setText(R.id.tv_old_price, item.getOriginAmount());
        helper.setText(R.id.tv_phone_fare, item.getDescri());

        // Hidden only when the description is null or empty, so a blank-but-nonempty string still
        // shows.
        if (TextUtils.isEmpty(item.getDescri())) {
            helper.setVisible(R.id.tv_phone_fare, false);
        } else {
            helper.setVisible(R.id.tv_phone_fare, true);
        }


        // Overwritten on every bind, so the field always holds the old-price view of the most
        // recently bound row.
        mTvOldPrice = (TextView) helper.getView(R.id.tv_old_price);
        // Strike-through is added to the paint's existing flags.
        mTvOldPrice.getPaint().setFlags(mTvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Hidden when the tag is empty, shown otherwise.
        if (TextUtils.isEmpty(item.getTag())) {
            // For example, an empty tag passes false for the tag image and a non-empty tag passes
            // true.
            helper.setGone(R.id.img_vip_tag, false);
        } else {
            helper.setGone(R.id.img_vip_tag, true);
        }
    }
}
