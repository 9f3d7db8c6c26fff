// Stand-in for Banner 1.4.x (not served): obfuscated OnBannerListener (same shape as
// unnamed.OnBannerClickListener, so the Banner accepts it through that type).
package unnamed;

public interface cax extends OnBannerClickListener {
}
