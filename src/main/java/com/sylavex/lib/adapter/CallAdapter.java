/*
 * Fills each row of a related-users list with the user's avatar, loaded through ImageloaderUtil,
 * and the user's name.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;
import android.widget.ImageView;

import com.sylavex.lib.bean.RelatedUserInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class CallAdapter extends QuickAdapter<RelatedUserInfo, QuickViewHolder> {

    private Context mContext;
    private List<RelatedUserInfo> data;

    public CallAdapter(Context context, int layoutResId, List<RelatedUserInfo> data) {
        super(layoutResId, data);
        this.data = data;
        this.mContext = context;
    }

    /**
     * A null item returns before any view is touched, so a recycled row keeps the avatar and name
     * it showed last.
     */
    @Override
    protected void convert(QuickViewHolder helper, RelatedUserInfo item) {
        //判断用户是否存在
        if (item == null) {
            return;
        }

        //设置相关用户的头像
        ImageloaderUtil.load((ImageView) helper.getView(R.id.img_icon), item.getAvatar());
        helper.setText(R.id.id_call_name, item.getName());
    }


}
