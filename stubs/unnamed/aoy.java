// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): obfuscated BaseQuickAdapter;
// aoy.a is its OnItemChildClickListener. Work is done by com.chad.library.adapter.base.BaseQuickAdapter.
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Wraps listener a in BaseQuickAdapter's child-click listener, passing this adapter; null clears
 * it.
 */
public abstract class aoy<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public interface a {
        void onItemChildClick(aoy adapter, View view, int position);
    }

    public aoy(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void setOnItemChildClickListener(final a listener) {
        setOnItemChildClickListener(listener == null ? null
                : (com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener)
                (adapter, view, position) -> listener.onItemChildClick(this, view, position));
    }
}
