/*
 * Click listener that closes the AboutActivity it was built with; that activity attaches it to its
 * back image.
 */
package com.privonor.onegift.view.me;

import android.view.View;

class AboutBackListener implements View.OnClickListener{

	final AboutActivity activity;
	AboutBackListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
