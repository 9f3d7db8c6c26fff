// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): renamed BaseQuickAdapter with its
// own OnItemClickListener / OnItemChildClickListener types (used by DynamicDetailsActivity).
// Work is done by com.chad.library.adapter.base.BaseQuickAdapter.
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Wraps its own click listener types in BaseQuickAdapter listeners that pass on this adapter, the
 * view and position; null clears the listener.
 */
public abstract class ItemAdapter<T, K extends BaseViewHolder> extends aoy<T, K> {

    public interface OnItemClickListener {
        void onItemClick(ItemAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(ItemAdapter adapter, View view, int position);
    }

    public ItemAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        setOnItemClickListener(listener == null ? null
                : (com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener)
                (adapter, view, position) -> listener.onItemClick(this, view, position));
    }

    public void setOnItemChildClickListener(final OnItemChildClickListener listener) {
        setOnItemChildClickListener(listener == null ? null
                : (com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener)
                (adapter, view, position) -> listener.onItemChildClick(this, view, position));
    }
}
