/*
 * Dismisses the logout confirmation dialog built in MeFragment and leaves session, login state and
 * stored favorites unchanged.
 */
package com.privonor.onegift.home;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener{
	final MeFragment fragment;
	private final AlertDialog dialog;
	CancelClickListener(MeFragment meFragment, AlertDialog alertDialog){
		fragment = meFragment;
		dialog = alertDialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
