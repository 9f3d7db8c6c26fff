/*
 * Places the last few adapter items on top of one another in the centre of the list, scaling and
 * shifting each by its depth so that they read as a stack. Each layout pass scraps every attached
 * view and rebuilds the stack from scratch.
 */
package com.sylavex.lib.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.CardConfig;

/**
 * 邂逅卡片的堆叠布局：最后一个条目是最上面的卡片，往前的条目依次缩小、下移地叠在后面。
 * 只摆放 CardConfig.maxShowCount 张可见卡片，再多摆一张藏在最底层那张后面，
 * 供滑走顶部卡片时露出。卡片都居中，列表本身不滚动。
 */
public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {

    public OverLayCardLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping first lets the same views be reattached, so repeated passes, such as after an
        // item is removed, don't add duplicates.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount < 1) {
            return;
        }
        // e.g. 10 items, maxShowCount 2: positions 7, 8, 9 are laid out, 9 on top.
        int bottomPosition = Math.max(0, itemCount - CardConfig.maxShowCount - 1);
        for (int position = bottomPosition; position < itemCount; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            // Half the leftover space on each side centres the card; the scale below then works
            // around the view's centre.
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                    widthSpace / 2 + getDecoratedMeasuredWidth(view),
                    heightSpace / 2 + getDecoratedMeasuredHeight(view));

            // The extra bottom card sits exactly behind the last visible one.
            int level = Math.min(itemCount - 1 - position, CardConfig.maxShowCount - 1);
            level = Math.max(level, 0);
            // Rotation and X offset left by a swipe are cleared, so each card starts from its
            // level's pose.
            view.setRotation(0);
            view.setTranslationX(0);
            view.setScaleX(1 - CardConfig.scaleGap * level);
            view.setScaleY(1 - CardConfig.scaleGap * level);
            view.setTranslationY(CardConfig.transYGap * level);
        }
    }
}
