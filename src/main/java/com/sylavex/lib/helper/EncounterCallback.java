/*
 * Drives the swipe-to-dismiss card stack: only left and right swipes are allowed, and dragging is
 * off. While a swipe is drawn, onChildDraw tilts the dragged card, moves each card behind it
 * toward the slot one level up using the same CardConfig gaps as OverLayCardLayoutManager, and
 * reports the clamped ratio to the listener. When ItemTouchHelper decides the card is gone,
 * onSwiped passes on its adapter position and direction, and clearView undoes the tilt.
 */
package com.sylavex.lib.helper;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.CardConfig;

/**
 * 邂逅卡片的左右滑动：滑动时顶部卡片随手指倾斜，后面的卡片逐步放大上移到上一层的位置；
 * 滑出后把条目位置和方向交给 OnSwipeListener（由它删除条目并刷新列表）。
 */
public class EncounterCallback extends ItemTouchHelper.Callback {

    /** 顶部卡片滑到阈值时的倾斜角度 */
    private static final float ROTATE_DEGREE = 15f;

    private OnSwipeListener mSwipeListener;

    public void setSwipeListener(OnSwipeListener swipeListener) {
        this.mSwipeListener = swipeListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are 0, so items are never reordered; the swipe flags allow both horizontal
        // directions.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (mSwipeListener != null) {
            mSwipeListener.onSwiped(viewHolder.getAdapterPosition(), direction);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            return;
        }
        // ratio: -1 (threshold reached to the left) .. 1 (to the right)
        float threshold = recyclerView.getWidth() * getSwipeThreshold(viewHolder);
        // Example: a 1000 px wide list with the default 0.5 threshold gives 500 px, so dX = -250
        // gives ratio -0.5 and a tilt of -7.5 degrees. A list of width 0 gives ratio 0 instead of
        // dividing by zero.
        float ratio = threshold > 0 ? dX / threshold : 0;
        ratio = Math.max(-1f, Math.min(1f, ratio));
        float fraction = Math.abs(ratio);
        viewHolder.itemView.setRotation(ratio * ROTATE_DEGREE);

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            int level = childCount - 1 - i;
            // Level 0 is the card being swiped; the hidden extra card stays where it is.
            if (level > 0 && level < CardConfig.maxShowCount) {
                // Scale and offset move from this card's own level toward the level above as
                // fraction goes from 0 to 1; at fraction 1 a level-1 card reaches scale 1 and
                // offset 0, which is the top card's place.
                float scale = 1 - CardConfig.scaleGap * level + fraction * CardConfig.scaleGap;
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setTranslationY(CardConfig.transYGap * level - fraction * CardConfig.transYGap);
            }
        }
        if (mSwipeListener != null) {
            mSwipeListener.onSwipeTo(viewHolder, ratio);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Rotation is set here and in onChildDraw; without this reset, a card that snaps back or
        // is reused keeps its tilt.
        viewHolder.itemView.setRotation(0);
    }

    public interface OnSwipeListener {
        /**
         * 滑动中：ratio 为水平滑动距离与滑出阈值之比，-1（向左）到 1（向右）
         */
        void onSwipeTo(RecyclerView.ViewHolder viewHolder, float ratio);

        /**
         * 已滑出：position 为条目在适配器中的位置，direction 为 ItemTouchHelper.LEFT / RIGHT
         */
        void onSwiped(int position, int direction);
    }
}
