/*
 * Makes RoundedImageView's corner radius circular.
 */
package com.privonor.onegift.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView drawn inside the largest circle that fits it.
 */
public class CircleImageView extends RoundedImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float cornerRadius(int w, int h) {
		// Half the shorter side: an 80×60 view gives radius 30, a pill with semicircular ends.
		return Math.min(w, h) / 2f;
	}
}
