/*
 * Refreshes MeFragment after login (what 0, from onActivityResult) or logout (what 1, from
 * LogoutClickListener). Both cases re-read login state, redraw the header, rebuild the pager and
 * restore the saved tab, and other codes are ignored.
 */
package com.privonor.onegift.home;

import android.os.Handler;
import android.os.Message;

class MeHandler extends Handler{
	final MeFragment fragment;
	
	MeHandler(MeFragment meFragment){
		super();
		fragment = meFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        case 0:
            fragment.loggedIn = fragment.sessionStore.isLogin();
            fragment.refreshHeader();
            fragment.setupPager();
            fragment.viewPager.setCurrentItem(fragment.currentPage);
            break;
        case 1:
            fragment.loggedIn = fragment.sessionStore.isLogin();
            fragment.refreshHeader();
            fragment.setupPager();
            fragment.viewPager.setCurrentItem(fragment.currentPage);
            break;
        default:
            break;
		}
	}
	
	
	
}
