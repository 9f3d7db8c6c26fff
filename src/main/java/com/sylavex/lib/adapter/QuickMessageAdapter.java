/*
 * Binds quick-message rows with their text and a delete view. The delete view's visibility is
 * fixed for all rows by the flag given at construction.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class QuickMessageAdapter extends QuickAdapter<String, QuickViewHolder> {
    private Context mContext;
    private List<String> data;
    private Boolean isVisbile;

    public QuickMessageAdapter(Boolean isVisbile, Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.data = data;
        this.mContext = context;
        this.isVisbile = isVisbile;

    }

    @Override
    protected void convert(QuickViewHolder helper, String item) {
        // The Boolean flag is unboxed here, so constructing with null fails on the first bind.
        if (isVisbile) {
            helper.setVisible(R.id.ll_delete, true);
        } else {
            helper.setVisible(R.id.ll_delete, false);
        }

        helper.setText(R.id.tv_greet_message_title, item);
        // The delete tap is registered even when the delete view is hidden, and the adapter's
        // child-click listener handles it.
        helper.addOnClickListener(R.id.ll_delete);
    }
}
