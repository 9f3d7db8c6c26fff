/*
 * Binds each comment to a list row: the avatar is loaded into img_icon, and the commenter's name
 * and the comment text are set on the row's text views.
 */
package unnamed;

import android.widget.ImageView;

import com.sylavex.lib.bean.DynamicCommentBean;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

/**
 * 动态详情的评论列表：头像、昵称、评论内容；头像点击交给 OnItemChildClickListener（发起聊天）。
 */
public class DynamicCommentAdapter extends ItemAdapter<DynamicCommentBean, QuickViewHolder> {

    public DynamicCommentAdapter(int layoutResId, List<DynamicCommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(QuickViewHolder helper, DynamicCommentBean item) {
        ImageloaderUtil.load((ImageView) helper.getView(R.id.img_icon), item.getAvatar());
        helper.setText(R.id.tv_comment_name, item.getUname());
        helper.setText(R.id.tv_item_comment_content, item.getContent());
        // Registers the avatar as a clickable child, so taps on it reach the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.img_icon);
    }
}
