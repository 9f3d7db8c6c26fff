// Stand-in for SmartRefreshLayout 1.0.x (not served): com.scwang.smartrefresh.layout.api.RefreshLayout,
// the layout as its listeners see it. Implemented by com.scwang.smartrefresh.layout.SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
