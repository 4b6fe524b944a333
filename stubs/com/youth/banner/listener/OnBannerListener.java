/*
 * Stand-in for com.youth.banner.listener.OnBannerListener (youth banner): told which picture of a
 * Banner was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the 0-based index into the list given to Banner.update. */
    void OnBannerClick(int position);
}
