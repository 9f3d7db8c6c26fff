// Stand-in for SmartRefreshLayout 1.0.x (not served): obfuscated listener.OnLoadmoreListener.
package unnamed;

public interface bwz {
    void onLoadmore(bwn refreshlayout);
}
