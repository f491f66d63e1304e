package com.youth.banner.listener;

/**
 * Stand-in for Banner 1.4's OnBannerListener, written for this app: Banner of this folder calls
 * it with the index (in the list given to setImages) of the page the user tapped.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
