/*
 * Bound to the looper of the thread that creates it. It reloads FavoriteStrategyFragment's list on
 * message 100 and ignores every other code.
 */
package com.privonor.onegift.view.me;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final FavoriteStrategyFragment fragment;

	RefreshHandler(FavoriteStrategyFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 100:
			fragment.loadStrategies();
			break;

		default:
			break;
		}
	}
}
