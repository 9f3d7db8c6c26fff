// Stand-in for rclayout (not served): com.gcssloop.widget.RCImageView, used only as a view; a plain
// ImageView (the rounded clipping of the real one is not reproduced).
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RCImageView extends ImageView {

    public RCImageView(Context context) {
        super(context);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
