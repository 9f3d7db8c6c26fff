// Stand-in for SmartRefreshLayout 1.0.x (not served): renamed api.RefreshLayout, the layout as
// unnamed.OnRefreshListener / OnLoadMoreListener see it.
package unnamed;

public interface RefreshLayout {
}
