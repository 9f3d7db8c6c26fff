// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): renamed BaseQuickAdapter with its
// own OnItemChildClickListener type (used by RelatedUserActivity). Work is done by
// com.chad.library.adapter.base.BaseQuickAdapter.
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder>
        extends com.chad.library.adapter.base.BaseQuickAdapter<T, K> {

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void setOnItemChildClickListener(final OnItemChildClickListener listener) {
        setOnItemChildClickListener(listener == null ? null
                : (com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener)
                (adapter, view, position) -> listener.onItemChildClick(this, view, position));
    }
}
