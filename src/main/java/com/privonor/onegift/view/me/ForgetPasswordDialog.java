/*
 * Title-less dialog fragment that shows a tip and a contact number rendered from HTML. Tapping the
 * number copies it through CopyQqClickListener, and tapping the confirm text dismisses the dialog
 * through DismissClickListener. onStart widens the window to the screen width minus 30 pixels.
 */
package com.privonor.onegift.view.me;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.privonor.onegift.R;

public class ForgetPasswordDialog extends DialogFragment{

	private View rootView;
	
	private TextView sureText;
	private TextView qqText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A window feature must be requested before content is set, which is why this comes first
		// in onCreateView.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialogfragment_forget_password, container, false);
		
		sureText=(TextView) rootView.findViewById(R.id.textview_sure);
		qqText=(TextView) rootView.findViewById(R.id.textview_tip_2);
		
		String string=getResources().getString(R.string.tip_QQ_num);
		// The string resource is parsed as HTML, so any markup in it is rendered rather than shown
		// as literal text.
		qqText.setText(Html.fromHtml(string));
		
		sureText.setOnClickListener(new DismissClickListener(this));
		qqText.setOnClickListener(new CopyQqClickListener(this));
		
		return rootView;
	}
	
	@Override
	public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window exists by onStart, so its width can be set here, while the height keeps the
        // window's current value. For example, a 1080-pixel-wide display gives a 1050-pixel
        // dialog.
        getDialog().getWindow().setLayout(dm.widthPixels - 30, getDialog().getWindow().getAttributes().height);
	}
}
