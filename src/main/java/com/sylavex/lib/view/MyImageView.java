/*
 * Image view that posts a SlideLeftEvent on EventBus when a touch lifts more than 50 px to the
 * left of where it went down, with no more than 50 px of vertical drift.
 */
package com.sylavex.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sylavex.lib.event.SlideLeftEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 向左滑动时发送 SlideLeftEvent 的图片控件
 */

@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView {
    /**
     * Down and up positions in view-local pixels, kept between the two events.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.x1 = event.getX();
                this.y1 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.x2 = event.getX();
                this.y2 = event.getY();
                // Example: down at (300, 400) and up at (200, 420) give a vertical drift of 20,
                // which passes, and a leftward travel of 100, which exceeds 50, so the event is
                // posted. Rightward swipes post nothing.
                if ((this.y1 - this.y2 <= 50) && (this.y2 - this.y1 <= 50)) {
                    if (this.x1 - this.x2 > 50) {//向左滑动
                        EventBus.getDefault().post(new SlideLeftEvent());
                    } else if (this.x2 - this.x1 > 50) {//向右滑动,不处理
                    }
                }
                break;
            default:
                break;

        }
        // Returning true claims the gesture so ACTION_UP arrives here. Because super is never
        // called, ImageView click handling does not run.
        return true;
    }

}
