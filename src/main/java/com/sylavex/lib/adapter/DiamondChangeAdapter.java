/*
 * Lists diamond balance changes, one row per log entry, showing its description, creation time,
 * change amount and the balance after the change.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;

import com.sylavex.lib.bean.DiamondLogBean;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class DiamondChangeAdapter extends QuickAdapter<DiamondLogBean,QuickViewHolder> {

    private Context mContext;
    private List<DiamondLogBean> data;

    public DiamondChangeAdapter(Context context, int layoutResId, List<DiamondLogBean> data) {
        super(layoutResId,data);
        this.data = data;
        this.mContext = context;
    }

    @Override
    protected void convert(QuickViewHolder helper, DiamondLogBean item) {

        // A null entry returns early, so a recycled row keeps the values it showed last.
        if (item==null){
            return;
        }
        helper.setText(R.id.tv_desc,item.getTypeDesc()); //标题
        helper.setText(R.id.tv_creat_time,item.getCreatedTime());
        // Appending an empty string turns the change value into text for setText, so for example
        // -20 shows as "-20".
        helper.setText(R.id.tv_diamond_num,item.getChangeNum()+"");//金额变化
        helper.setText(R.id.tv_diamond_rest_num,"余额："+item.getNewDiamondNum());

    }
}
