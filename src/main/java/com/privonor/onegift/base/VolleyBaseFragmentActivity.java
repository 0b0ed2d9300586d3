/*
 * FragmentActivity base that fills its own statics in onCreate.
 */
package com.privonor.onegift.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.privonor.onegift.OneGiftApp;

/**
 * Base of the fragment screens, with the same statics as VolleyBaseActivity, set in onCreate
 * before the subclass body runs.
 */
public class VolleyBaseFragmentActivity extends FragmentActivity {

	public static OneGiftApp application;
	public static Activity activity;
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These statics are separate from VolleyBaseActivity's, so only fragment screens update
		// them.
		application = (OneGiftApp) getApplication();
		activity = this;
		context = this;
	}
}
