// Stand-in for SmartRefreshLayout 1.0.x (not served): obfuscated api.RefreshLayout;
// x() = finishRefresh, w() = finishLoadmore.
package unnamed;

public interface bwn {

    bwn x();

    bwn w();
}
