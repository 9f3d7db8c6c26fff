/*
 * Finds each view field of DynamicDetailsActivity in the given root view and sends clicks from
 * five of those views to the activity's onClick. The constructor looks up each id, casts it to the
 * field's type and stores it on the target, and it keeps its own reference to every view that has
 * a listener. unbind can run once: it drops the target first, nulls every field, then removes the
 * listeners through the stored references, and a second call throws IllegalStateException.
 */
package com.sylavex.lib.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sylavex.lib.view.CircleImageView;
import com.sylavex.lib.view.ShapedTenImageView;
import com.jaeger.ninegridimageview.NineGridImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import unnamed.R;

public class DynamicDetailsActivity_ViewBinding implements Unbinder {
    private DynamicDetailsActivity target;

    /**
     * These views are kept here because unbind nulls the target's fields before it removes the
     * listeners, so it can no longer reach the views through the target.
     */
    private View imgIconView;
    private View rlVideoView;
    private View btnSendView;
    private View tvMoreView;
    private View imgReturnView;

    /**
     * Each lookup throws from Utils if the id is missing or the view has the wrong type, and the
     * quoted text names the field, and the method if there is one, in that error.
     */
    public DynamicDetailsActivity_ViewBinding(final DynamicDetailsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_icon, "field 'mImgIcon' and method 'onClick'");
        target.mImgIcon = Utils.castView(view, R.id.img_icon, "field 'mImgIcon'", CircleImageView.class);
        imgIconView = view;
        // ButterKnife's debouncing listener wraps each forward so rapid repeated clicks are
        // suppressed; the view itself is passed on, and onClick picks its branch from that view's
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
        target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
        target.mLlAge = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'mLlAge'", LinearLayout.class);
        target.mRlDec = Utils.findRequiredViewAsType(source, R.id.rl_dec, "field 'mRlDec'", RelativeLayout.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", NineGridImageView.class);
        target.mImgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'mImgVideo'", ShapedTenImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_video, "field 'mRlVideo' and method 'onClick'");
        target.mRlVideo = Utils.castView(view, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        rlVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The field type is plain View, so the view is looked up without a cast.
        target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
        target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'onClick'");
        target.mTvMore = Utils.castView(view, R.id.tv_more, "field 'mTvMore'", TextView.class);
        tvMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mLlComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
        target.mEtCommetnDetail = Utils.findRequiredViewAsType(source, R.id.et_commetn_detail, "field 'mEtCommetnDetail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
        target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", TextView.class);
        btnSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_return, "field 'mImgReturn' and method 'onClick'");
        target.mImgReturn = Utils.castView(view, R.id.img_return, "field 'mImgReturn'", ImageView.class);
        imgReturnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        DynamicDetailsActivity target = this.target;
        // A cleared target means unbind has already run, so a second call fails here instead of
        // touching nulled state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgIcon = null;
        target.mTvNickName = null;
        target.mIvSex = null;
        target.mTvAge = null;
        target.mLlAge = null;
        target.mRlDec = null;
        target.mTvContent = null;
        target.mNineGrid = null;
        target.mImgVideo = null;
        target.mRlVideo = null;
        target.mViewLine = null;
        target.mRvComment = null;
        target.mTvMore = null;
        target.mLlComment = null;
        target.mEtCommetnDetail = null;
        target.mBtnSend = null;
        target.mImgReturn = null;

        // Each listener is removed before its reference is dropped, so the view no longer holds a
        // listener that points back to the activity.
        imgIconView.setOnClickListener(null);
        imgIconView = null;
        rlVideoView.setOnClickListener(null);
        rlVideoView = null;
        tvMoreView.setOnClickListener(null);
        tvMoreView = null;
        btnSendView.setOnClickListener(null);
        btnSendView = null;
        imgReturnView.setOnClickListener(null);
        imgReturnView = null;
    }
}
