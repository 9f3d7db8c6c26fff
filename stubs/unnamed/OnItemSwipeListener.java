// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): renamed
// com.chad.library.adapter.base.listener.OnItemSwipeListener, told about swipes by QuickStringAdapter.
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemSwipeListener {

    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    /** The row at pos was swiped away; it is removed from the adapter's list after this call. */
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
