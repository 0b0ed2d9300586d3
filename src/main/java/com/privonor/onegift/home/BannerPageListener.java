/*
 * Keeps the home banner pager, its dot indicators and its auto-scroll timer in step through shared
 * fields of HomeFragment. Selecting a page records adPageIndex, highlights the matching dot and
 * calls advanceAdPage. Scroll-state changes stop or restart the timer.
 */
package com.privonor.onegift.home;

import android.support.v4.view.ViewPager;

import com.privonor.onegift.R;

class BannerPageListener implements ViewPager.OnPageChangeListener{
    final HomeFragment home;

    BannerPageListener(HomeFragment home) {
        super();
        this.home = home;
    }

    /**
     * A user drag stops the timer; coming back to idle without auto scrolling restarts it.
     */
    public void onPageScrollStateChanged(int state) {
        if(state == ViewPager.SCROLL_STATE_IDLE && !home.autoScrolling) {
            home.advanceAdPage();
            home.startAdTimer();
        } else
        if(state == ViewPager.SCROLL_STATE_DRAGGING && home.autoScrolling)
            home.stopAdTimer();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        home.adPageIndex = position;
        // This loop needs dotContainer to hold at least dotViews.length children, in page order.
        // For example, position 2 of 3 sets dots 0 and 1 to normal and dot 2 to focused.
        for(int j = 0; j < home.dotViews.length; j++)
            if(j == position)
                home.dotContainer.getChildAt(j).setBackgroundResource(R.drawable.dot_focused);
            else
                home.dotContainer.getChildAt(j).setBackgroundResource(R.drawable.dot_normal);

        home.advanceAdPage();
    }
}
