// Stand-in for banner 1.x's com.youth.banner.listener.OnBannerListener (not served by the
// registry): a tap on a banner image.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
