// Stand-in for SmartRefreshLayout 1.0.x (not served): obfuscated listener.OnRefreshListener.
package unnamed;

public interface bxb {
    void onRefresh(bwn refreshlayout);
}
