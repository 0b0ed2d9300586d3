/*
 * Clips drawing to a rounded-rectangle path that is rebuilt on each size change.
 */
package com.privonor.onegift.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a rounded rectangle.
 */
public class RoundedImageView extends ImageView {

	private final Path clipPath = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The path must match the current size, so it is rebuilt here, not in draw.
		float radius = cornerRadius(w, h);
		clipPath.reset();
		clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
	}

	/**
	 * Default 5 dp, e.g. 10 px at density 2; subclasses override for other shapes.
	 */
	protected float cornerRadius(int w, int h) {
		return 5 * getResources().getDisplayMetrics().density;
	}

	@Override
	public void draw(Canvas canvas) {
		// Save and restore keep the clip from reaching anything drawn after this view.
		int count = canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restoreToCount(count);
	}
}
