/* Stand-in for com.youth.banner 1.4's listener.OnBannerListener (the 1.4 API is not on Maven Central). */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
