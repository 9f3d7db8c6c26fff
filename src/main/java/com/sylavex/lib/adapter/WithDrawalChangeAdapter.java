/*
 * An adapter that turns withdrawal history rows into list items with labelled amount and diamond
 * count texts, a status label chosen from the numeric status, an optional failure message, and the
 * creation time.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;

import com.sylavex.lib.bean.WithdrawlHistoryBean;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class WithDrawalChangeAdapter extends QuickAdapter<WithdrawlHistoryBean.RowsBean, QuickViewHolder> {
    private Context mContext;
    private List<WithdrawlHistoryBean.RowsBean> data;

    public WithDrawalChangeAdapter(Context mContext, int layoutResId, List<WithdrawlHistoryBean.RowsBean> data) {
        super(layoutResId, data);
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    protected void convert(QuickViewHolder helper, final WithdrawlHistoryBean.RowsBean item) {
        // A null row returns before any setText call, so its views keep whatever an earlier bind
        // left in them.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_amount, "提现总价: "+ item.getAmount());
        helper.setText(R.id.tv_apply_num, "申请提现钻石数: "+ item.getApplyNum());
        helper.setText(R.id.tv_rest_num, "剩余提现钻石数: "+ item.getRestNum());
        // Status 0 and 1 each hide the failure message, so a holder rebound from a failed row does
        // not keep showing the old reason.
        if (item.getStatus() == 0) {
            helper.setText(R.id.tv_status, "申请中");
            helper.setVisible(R.id.tv_failMsg, false);
        } else if (item.getStatus() == 1) {
            helper.setText(R.id.tv_status, "提现成功");
            helper.setVisible(R.id.tv_failMsg, false);
        } else {
            helper.setVisible(R.id.tv_failMsg, true);
            helper.setText(R.id.tv_status, "提现失败");
            helper.setText(R.id.tv_failMsg, item.getFailMsg());
        }
        helper.setText(R.id.tv_createdTime,item.getCreatedTime());
    }
}
