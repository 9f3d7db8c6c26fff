/*
 * Binds numbered question rows: the row position becomes a 1-based number and the item text is
 * trimmed.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class QuestionAdapter extends QuickAdapter<String, QuickViewHolder> {
    public QuestionAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(QuickViewHolder helper, String item) {
        // The layout position is 0-based, so the first row shows "1".
        helper.setText(R.id.tv_posstion, helper.getLayoutPosition() + 1 + "");
        helper.setText(R.id.tv_question_content, item.toString().trim());
    }
}
