/*
 * Keeps a fixed window of the nine latest volume values and draws one rounded, vertically centred
 * bar per value. setFraction shifts the window and requests a redraw, and onDraw only reads it.
 */
package com.sylavex.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量控件：一排竖条，最新的音量在最右边，条高随音量（0~1）变化。
 * MediaRecorderUtils 录音时通过 setFraction 不断送入音量。
 */
public class FloatingVolume extends View {

    private static final int BAR_COUNT = 9;

    private final float[] mFractions = new float[BAR_COUNT];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public FloatingVolume(Context context) {
        this(context, null);
    }

    public FloatingVolume(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingVolume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#FF6F9F"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Adds the newest volume (0 = silence, 1 = loudest; clamped) and redraws.
     */
    public void setFraction(float fraction) {
        // Shifting left drops the oldest value at index 0 and frees the last slot; postInvalidate
        // may be called from any thread.
        System.arraycopy(mFractions, 1, mFractions, 0, BAR_COUNT - 1);
        mFractions[BAR_COUNT - 1] = Math.max(0f, Math.min(1f, fraction));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Bars and gaps share the width equally; the thinnest bar is a tenth of the height.
        float slot = width / (float) (BAR_COUNT * 2 - 1);
        float centerY = getPaddingTop() + height / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            float barHeight = height * (0.1f + 0.9f * mFractions[i]);
            // Example: a content width of 170 px gives slot 10, so bar i spans 20i to 20i + 10 and
            // the last bar ends at 170; a height of 100 with fraction 0.5 gives a bar 55 px tall.
            float left = getPaddingLeft() + i * slot * 2;
            mRect.set(left, centerY - barHeight / 2, left + slot, centerY + barHeight / 2);
            // A corner radius of half the slot makes the bar ends fully round.
            canvas.drawRoundRect(mRect, slot / 2, slot / 2, mPaint);
        }
    }
}
