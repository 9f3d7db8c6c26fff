// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): renamed BaseViewHolder, the row
// holder of QuickAdapter. All members come from com.chad.library.adapter.base.BaseViewHolder.
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class QuickViewHolder extends BaseViewHolder {

    public QuickViewHolder(View view) {
        super(view);
    }
}
