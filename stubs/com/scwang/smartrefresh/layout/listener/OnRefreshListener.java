// Stand-in for SmartRefreshLayout 1.0.x (not served): listener called when the user pulls down at
// the top of the content (or autoRefresh() is called).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
