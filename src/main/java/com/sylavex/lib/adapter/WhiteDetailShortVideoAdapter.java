/*
 * An adapter that binds each short video entry to a row, loading the entry's first frame URL into
 * that row's image view through the shared image loader.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;
import android.widget.ImageView;

import com.sylavex.lib.bean.TaDetailInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

import unnamed.QuickAdapter;
import unnamed.QuickViewHolder;

public class WhiteDetailShortVideoAdapter extends QuickAdapter<TaDetailInfo.VideosBean, QuickViewHolder> {
    private Context mContext;
    private List<TaDetailInfo.VideosBean> data;

    public WhiteDetailShortVideoAdapter(Context mContext, int layoutResId, List<TaDetailInfo.VideosBean> data) {
        super(layoutResId, data);
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    protected void convert(QuickViewHolder helper, final TaDetailInfo.VideosBean item) {
        // Each bind uses only the first frame URL, so a row shows a still image and never a
        // playing video.
        ImageView imageView = helper.getView(R.id.iv_video_img);
        ImageloaderUtil.load(imageView,item.getFirstFrameUrl());
    }
}
