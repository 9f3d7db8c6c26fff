// Stand-in for Banner 1.4.x (not served): renamed OnBannerListener; position is the 0-based index
// of the tapped image in the list given to the Banner.
package unnamed;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
