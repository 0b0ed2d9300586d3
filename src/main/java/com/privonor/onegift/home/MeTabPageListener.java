/*
 * Tracks the selected tab of MeFragment's pager. It resets both underlines, highlights the one for
 * page 0 or page 1, and saves the page in currentPage for later rebuilds.
 */
package com.privonor.onegift.home;

import android.support.v4.view.ViewPager;

import com.privonor.onegift.R;

class MeTabPageListener implements ViewPager.OnPageChangeListener{
	final MeFragment fragment;
	
	MeTabPageListener(MeFragment meFragment){
		fragment = meFragment;
	}

	@Override
	public void onPageSelected(int page) {
		fragment.strategyLine.setBackgroundResource(R.color.me_line_unselected);
		fragment.giftLine.setBackgroundResource(R.color.me_line_unselected);
		// Any page other than 0 or 1 leaves both underlines unselected.
		if(page == 0){
			fragment.strategyLine.setBackgroundResource(R.color.me_line_selected);
		}else if(page == 1){
			fragment.giftLine.setBackgroundResource(R.color.me_line_selected);
		}
		fragment.currentPage = page;
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	@Override
	public void onPageScrollStateChanged(int state) {}
}
