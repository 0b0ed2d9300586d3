/*
 * Click listener that dismisses the ForgetPasswordDialog it holds; the dialog attaches it to its
 * confirm text.
 */
package com.privonor.onegift.view.me;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	
	final ForgetPasswordDialog dialog;
	
	DismissClickListener(ForgetPasswordDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
