/*
 * Renders the comments of a dynamics entry as rows, each showing the commenter name followed by a
 * colon and then the comment text.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import com.sylavex.lib.bean.DynamicsListInfo;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class CommentAdapter extends QuickAdapter<DynamicsListInfo.CommentsBean, QuickViewHolder> {

    public CommentAdapter(int layoutResId, List<DynamicsListInfo.CommentsBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(QuickViewHolder helper, DynamicsListInfo.CommentsBean item) {

        helper.setText(R.id.tv_comment_name, item.getUname() + ":");
        helper.setText(R.id.tv_item_comment_content, item.getText());
    }

}
