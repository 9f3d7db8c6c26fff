/*
 * Clips the image's drawing to a rounded rectangle the size of the view; the 10dp corner radius is
 * converted to pixels once, in the constructor.
 */
package com.sylavex.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：四个角裁成 10dp 圆角。
 */
@SuppressLint("AppCompatCustomView")
public class ShapedTenImageView extends ImageView {

    private static final float RADIUS_DP = 10f;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public ShapedTenImageView(Context context) {
        this(context, null);
    }

    public ShapedTenImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapedTenImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts dp to pixels with the display density; at density 3 the radius is 30px.
        mRadius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows the current width and height.
        mClipPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The clip is applied before super.onDraw so the image itself is cut; save and restore
        // confine the clip to this drawing.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
