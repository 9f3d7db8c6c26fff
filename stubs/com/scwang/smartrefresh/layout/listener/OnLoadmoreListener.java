// Stand-in for SmartRefreshLayout 1.0.x (not served): listener called when the user pulls up at
// the bottom of the content (or autoLoadmore() is called).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
