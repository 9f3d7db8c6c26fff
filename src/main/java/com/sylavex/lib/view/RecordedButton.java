/*
 * Draws a circular record button and turns touches into callbacks: a tap, a hold past 500ms, the
 * release after a hold, and progress reaching the maximum. On press, onTouchEvent schedules
 * mLongPressRunnable, which sets mLongPressed and zooms the button; the release reads that flag to
 * choose onLift or onClick. setProgress and setSplit feed the progress arc and split marks that
 * onDraw paints over the outer circle, while animateZoom drives mZoom between 0 and 1. After a
 * hold the button stays enlarged until closeButton is called.
 */
package com.sylavex.lib.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制按钮：灰色外圈加白色内圆。短按回调 onClick；按住超过 500ms 回调 onLongClick，按钮放大、
 * 外圈上画录制进度（setProgress / setMax）；长按后松手回调 onLift；进度到达最大值回调 onOver。
 * setSplit 在当前进度处记一个分段点（进度圈上的白色间隔），cleanSplit 清除，closeButton 缩回原样。
 */
public class RecordedButton extends View {

    /**
     * How long a press must last before it counts as a long press; shorter presses end as taps.
     */
    private static final long LONG_PRESS_TIME = 500;
    private static final long ZOOM_DURATION = 150;
    /** 分段点在进度圈上占的角度 */
    private static final float SPLIT_DEGREE = 2f;

    private final Paint mOutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSplitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    /**
     * While this is zero (the default), no arc is drawn and onOver never fires.
     */
    private float mMax;
    private float mProgress;
    /**
     * Progress values at which split marks are drawn; kept until cleanSplit.
     */
    private final List<Float> mSplits = new ArrayList<>();
    /** 0 = 原始大小，1 = 录制时放大 */
    private float mZoom;
    private ValueAnimator mZoomAnimator;
    /**
     * Set by the long-press runnable and read on release; reset on each press and release.
     */
    private boolean mLongPressed;
    /**
     * Makes onOver fire once per recording; rearmed only when progress drops to zero or below.
     */
    private boolean mOverCalled;
    private OnGestureListener mOnGestureListener;

    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            mLongPressed = true;
            animateZoom(1f);
            if (mOnGestureListener != null) {
                mOnGestureListener.onLongClick();
            }
        }
    };

    public RecordedButton(Context context) {
        this(context, null);
    }

    public RecordedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOutPaint.setColor(Color.parseColor("#D8D8D8"));
        mInPaint.setColor(Color.WHITE);
        mProgressPaint.setColor(Color.parseColor("#FF6F9F"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mSplitPaint.setColor(Color.WHITE);
        mSplitPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.mOnGestureListener = onGestureListener;
    }

    /**
     * 进度最大值（与 setProgress 同单位，如毫秒）
     */
    public void setMax(int max) {
        this.mMax = max;
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        if (progress <= 0) {
            mOverCalled = false;
        }
        invalidate();
        // Example: with max 10000, progress 10000 calls onOver; later calls with 10200 do nothing
        // until progress goes back to 0 or below.
        if (mMax > 0 && progress >= mMax && !mOverCalled) {
            mOverCalled = true;
            if (mOnGestureListener != null) {
                mOnGestureListener.onOver();
            }
        }
    }

    public void setProgress(long progress) {
        setProgress((float) progress);
    }

    /**
     * 在当前进度处记一个分段点
     */
    public void setSplit() {
        // A split equal to the current progress is not drawn until progress moves past it (see
        // onDraw).
        mSplits.add(mProgress);
        invalidate();
    }

    public void cleanSplit() {
        mSplits.clear();
        invalidate();
    }

    /**
     * 按钮缩回原始大小
     */
    public void closeButton() {
        animateZoom(0f);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLongPressed = false;
                // If up or cancel arrives within 500ms the runnable is removed and never runs;
                // move events do not cancel it.
                postDelayed(mLongPressRunnable, LONG_PRESS_TIME);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressRunnable);
                if (mOnGestureListener != null) {
                    if (mLongPressed) {
                        mOnGestureListener.onLift();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        mOnGestureListener.onClick();
                    }
                }
                mLongPressed = false;
                break;
            default:
                break;
        }
        // Returning true for every event keeps the following move and up events coming to this
        // view.
        return true;
    }

    private void animateZoom(float target) {
        if (mZoomAnimator != null) {
            // The old animator is cancelled so two animations don't write mZoom at once; the new
            // one starts from the current mZoom, so reversing mid-way doesn't jump.
            mZoomAnimator.cancel();
        }
        mZoomAnimator = ValueAnimator.ofFloat(mZoom, target);
        mZoomAnimator.setDuration(ZOOM_DURATION);
        mZoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mZoom = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mZoomAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float base = Math.min(getWidth(), getHeight()) / 2f;
        // Normal: outer circle 75% of the half size, inner 55%; zoomed: outer 100%, inner 35%.
        float outRadius = base * (0.75f + 0.25f * mZoom);
        float inRadius = base * (0.55f - 0.2f * mZoom);
        canvas.drawCircle(cx, cy, outRadius, mOutPaint);
        canvas.drawCircle(cx, cy, inRadius, mInPaint);

        if (mMax > 0 && mProgress > 0) {
            // The stroke is 8% of the half size; the arc radius is pulled in by half a stroke so
            // the arc lies just inside the outer circle's edge.
            float stroke = base * 0.08f;
            mProgressPaint.setStrokeWidth(stroke);
            mSplitPaint.setStrokeWidth(stroke);
            float r = outRadius - stroke / 2;
            mArcRect.set(cx - r, cy - r, cx + r, cy + r);
            // Angles start at -90 (twelve o'clock) and run clockwise; progress 5000 of 10000
            // sweeps 180 degrees, and progress past the max is capped at a full circle.
            float sweep = 360f * Math.min(mProgress, mMax) / mMax;
            canvas.drawArc(mArcRect, -90, sweep, false, mProgressPaint);
            for (Float split : mSplits) {
                if (split > 0 && split < mProgress) {
                    // Each split is a short white arc of SPLIT_DEGREE at its own angle; a split at
                    // 2500 of 10000 starts at 0 degrees (three o'clock). Only splits strictly
                    // between 0 and the current progress are painted.
                    canvas.drawArc(mArcRect, -90 + 360f * split / mMax, SPLIT_DEGREE, false, mSplitPaint);
                }
            }
        }
    }

    public interface OnGestureListener {
        /** 按住超过 500ms */
        void onLongClick();

        /** 短按 */
        void onClick();

        /** 长按后松手 */
        void onLift();

        /** 进度到达最大值 */
        void onOver();
    }
}
