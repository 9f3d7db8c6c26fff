/*
 * Shows each string from the list in the row's et_edit_secret_msg view; the context argument is
 * accepted but not stored.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;

import java.util.List;

import unnamed.QuickStringAdapter;
import unnamed.QuickViewHolder;

public class EditSecretMsgAdapter extends QuickStringAdapter<String, QuickViewHolder> {

    public EditSecretMsgAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(QuickViewHolder helper, String item) {
        helper.setText(R.id.et_edit_secret_msg, item);
    }

}
