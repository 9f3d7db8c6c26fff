// Stand-in for SmartRefreshLayout 1.0.x (not served): renamed listener.OnLoadmoreListener.
package unnamed;

public interface OnLoadMoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
