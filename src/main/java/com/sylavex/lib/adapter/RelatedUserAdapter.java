/*
 * Binds a related-user row (avatar, nick name, short description) and chooses the like-button mode
 * from a "RelatedUserType" value stored in PrefsUtil. That value is read again on every bind, so
 * changing it and then refreshing the list switches the mode for all rows. Type "1" passes true to
 * setGone for the cancel-like button and false for the like button. Every other type reverses
 * those flags and picks the like icon from item state.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;
import android.widget.ImageView;

import com.sylavex.lib.bean.RelatedUserInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

import unnamed.PrefsUtil;
import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class RelatedUserAdapter extends QuickAdapter<RelatedUserInfo, QuickViewHolder> {
    private Context mContext;

    private List<RelatedUserInfo> data;

    public RelatedUserAdapter(Context context, int layoutResId, List<RelatedUserInfo> data) {
        super(layoutResId, data);
        this.data = data;
        this.mContext = context;
    }

    @Override
    protected void convert(QuickViewHolder helper, RelatedUserInfo item) {

        ImageView img = (ImageView) helper.getView(R.id.img_icon);
        ImageloaderUtil.load(img,item.getAvatar());
        helper.addOnClickListener(R.id.img_icon);
        helper.setText(R.id.tv_nick_name, item.getName());
        helper.setText(R.id.tv_user_short_desc, item.getShortDesc());

        // 按列表类型显示取消喜欢或喜欢按钮
        String type = PrefsUtil.getString("RelatedUserType");
        // Compared as strings, so the stored value must be exactly "1" or "4" to pick those
        // branches, and anything else falls to the last branch.
        if (type.equals("1")) {
            helper.setGone(R.id.img_cancel_like, true);
            helper.setGone(R.id.img_like_other, false);
        } else if (type.equals("4")) {
            helper.setGone(R.id.img_cancel_like, false);
            helper.setGone(R.id.img_like_other, true);
            // Under type "4" the icon follows getLike. For example, a liked user gets img_like and
            // any other user gets img_like_other.
            if (item.getLike()) {
                ImageView img_like_other = (ImageView) helper.getView(R.id.img_like_other);
                img_like_other.setImageResource(R.drawable.img_like);
            } else {
                ImageView img_like_other = (ImageView) helper.getView(R.id.img_like_other);
                img_like_other.setImageResource(R.drawable.img_like_other);
            }
        } else {
            helper.setGone(R.id.img_cancel_like, false);
            helper.setGone(R.id.img_like_other, true);
            // Every type other than "1" and "4" uses getLikeBothway, so the icon is
            // img_like_each_other only when both sides have liked each other.
            if (item.getLikeBothway()) {
                ImageView img_like_other = (ImageView) helper.getView(R.id.img_like_other);
                img_like_other.setImageResource(R.drawable.img_like_each_other);
            } else {
                ImageView img_like_other = (ImageView) helper.getView(R.id.img_like_other);
                img_like_other.setImageResource(R.drawable.img_like_other);
            }
        }

        // Both taps are registered whatever the type, so the child-click listener receives taps
        // from whichever button the current type shows.
        helper.addOnClickListener(R.id.img_cancel_like);
        helper.addOnClickListener(R.id.img_like_other);


    }
}
