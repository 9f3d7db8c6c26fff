/*
 * Replaces VideoView's aspect-keeping measure with either a fixed pixel size or the size the
 * parent offers.
 */
package com.sylavex.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可指定尺寸的 VideoView：setMeasure 给出宽高后按该尺寸测量（调用方随后 requestLayout），
 * 否则铺满父布局给的空间，不按视频比例留黑边。
 */
public class CustomVideoView extends VideoView {

    private int mWidth;
    private int mHeight;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes effect only at the next measure pass; a zero or negative value in either argument
     * falls back to the parent's size.
     */
    public void setMeasure(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidth > 0 && mHeight > 0) {
            setMeasuredDimension(mWidth, mHeight);
        } else {
            // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        }
    }
}
