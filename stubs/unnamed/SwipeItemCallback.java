// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): renamed ItemDragAndSwipeCallback
// (swipe part only). An androidx ItemTouchHelper.Callback that lets rows of a QuickStringAdapter
// be swiped in the directions set by setSwipeFlags and reports the swipe to the adapter.
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeItemCallback extends ItemTouchHelper.Callback {

    private final QuickStringAdapter adapter;
    private int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;

    public SwipeItemCallback(QuickStringAdapter adapter) {
        this.adapter = adapter;
    }

    /** ItemTouchHelper direction flags, e.g. ItemTouchHelper.START (16). */
    public void setSwipeFlags(int swipeFlags) {
        this.swipeFlags = swipeFlags;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only header rows are kept from swiping here, while the library's callback also returns
        // no flags for its loading, footer and empty views.
        if (viewHolder.getItemViewType() == QuickStringAdapter.HEADER_VIEW) {
            return 0;
        }
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press drag is always off here and onMove never moves a row, unlike the library's
        // callback, which drags rows when the adapter enables dragging.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return adapter.isItemSwipeEnable();
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwiped(viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && viewHolder != null) {
            adapter.onItemSwipeStart(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.onItemSwipeClear(viewHolder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            adapter.onItemSwipeMoving(c, viewHolder, dX, dY, isCurrentlyActive);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
