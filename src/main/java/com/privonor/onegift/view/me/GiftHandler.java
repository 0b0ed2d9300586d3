/*
 * Handler that reloads the GiftFragment's list when it receives what 0 and ignores every other
 * message; onActivityResult uses it to reload after login.
 */
package com.privonor.onegift.view.me;

import android.os.Handler;
import android.os.Message;

class GiftHandler extends Handler {

	final GiftFragment fragment;
	
	GiftHandler(GiftFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.loadGifts();
			
			break;

		default:
			break;
		}
	}
	
}
