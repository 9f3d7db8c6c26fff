// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): renamed BaseQuickAdapter<T, K> whose
// rows are QuickViewHolder; QuickAdapter.a is the obfuscated OnItemChildClickListener. As it extends
// ItemAdapter and aoy, every listener type of those names is accepted too.
// Work is done by com.chad.library.adapter.base.BaseQuickAdapter.
package unnamed;

import android.view.View;

import java.util.List;

/**
 * Adds more listener types, long click among them, each wrapped in the matching BaseQuickAdapter
 * listener that calls it with this adapter; the long-click result is handed back to
 * BaseQuickAdapter.
 */
public abstract class QuickAdapter<T, K extends QuickViewHolder> extends ItemAdapter<T, K> {

    public interface OnItemClickListener {
        void onItemClick(QuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(QuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(QuickAdapter adapter, View view, int position);
    }

    public interface a {
        void onItemChildClick(QuickAdapter adapter, View view, int position);
    }

    public QuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected abstract void convert(K helper, T item);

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

    public void setOnItemChildClickListener(final a listener) {
        setOnItemChildClickListener(listener == null ? null
                : (com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener)
                (adapter, view, position) -> listener.onItemChildClick(this, view, position));
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        setOnItemLongClickListener(listener == null ? null
                : (com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener)
                (adapter, view, position) -> listener.onItemLongClick(this, view, position));
    }
}
