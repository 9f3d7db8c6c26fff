// Stand-in for SmartRefreshLayout 1.0.x (not served): renamed listener.OnRefreshListener.
package unnamed;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
