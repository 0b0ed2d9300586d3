package com.privonor.onegift.home;

import android.support.v4.view.ViewPager;

import com.privonor.onegift.R;

class BannerPageListener implements ViewPager.OnPageChangeListener{
    final HomeFragment home;

    BannerPageListener(HomeFragment homefragment) {
        super();
        home = homefragment;
    }

    /**
     * A user drag stops the timer; coming back to idle without auto scrolling restarts it.
     */
    public void onPageScrollStateChanged(int i) {
        if(i == ViewPager.SCROLL_STATE_IDLE && !home.autoScrolling) {
            home.advanceAdPage();
            home.startAdTimer();
        } else
        if(i == ViewPager.SCROLL_STATE_DRAGGING && home.autoScrolling)
            home.stopAdTimer();
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    /**
     * Dot index equals page index, including the hidden wrap dots.
     */
    public void onPageSelected(int i) {
        home.adPageIndex = i;
        for(int j = 0; j < home.dotViews.length; j++)
            if(j == i)
                home.dotContainer.getChildAt(j).setBackgroundResource(R.drawable.dot_focused);
            else
                home.dotContainer.getChildAt(j).setBackgroundResource(R.drawable.dot_normal);

        home.advanceAdPage();
    }
}
