/*
 * Adds nothing to GridLayoutManager; the constructor only forwards span count, orientation and
 * reverse flag.
 */
package com.sylavex.lib.helper;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 图片选择网格用的 GridLayoutManager。RecyclerView 的 wrap_content 自动测量会把全部条目排开，
 * 所以放在滚动布局里也能完整显示。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
