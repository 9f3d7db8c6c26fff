/*
 * Lists greeting messages, each row showing the title with two leading spaces; the context
 * argument is not stored.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;

import com.sylavex.lib.bean.GreetMessageInfo;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class GreetMessageAdapter extends QuickAdapter<GreetMessageInfo, QuickViewHolder> {


    public GreetMessageAdapter(Context context, int layoutResId, List<GreetMessageInfo> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(QuickViewHolder helper, GreetMessageInfo item) {
        helper.setText(R.id.tv_greet_message_title,"  "+item.getTitle());
    }
}
