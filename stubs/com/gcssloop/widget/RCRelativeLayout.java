// Stand-in for rclayout (not served): com.gcssloop.widget.RCRelativeLayout, used only as a view; a
// plain RelativeLayout (the rounded clipping of the real one is not reproduced).
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RCRelativeLayout extends RelativeLayout {

    public RCRelativeLayout(Context context) {
        super(context);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
