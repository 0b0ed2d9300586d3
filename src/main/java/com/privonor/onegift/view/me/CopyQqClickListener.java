/*
 * When the dialog's number text is tapped, copies a fixed number string to the clipboard and then
 * shows a toast confirming the copy.
 */
package com.privonor.onegift.view.me;

import android.text.ClipboardManager;
import android.view.View;

import com.privonor.onegift.R;
import com.privonor.onegift.c.AppUtils;

class CopyQqClickListener implements View.OnClickListener {

	final ForgetPasswordDialog dialog;
	
	CopyQqClickListener(ForgetPasswordDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		// The clipboard service is looked up through the dialog's host activity, and getActivity()
		// returns null once the fragment is detached.
		ClipboardManager copy = (ClipboardManager) dialog.getActivity().getSystemService(dialog.getActivity().CLIPBOARD_SERVICE);
		
        copy.setText("123456789");
        
		AppUtils.showToast(dialog.getActivity(), R.string.forget_copy);
		
	}

}
