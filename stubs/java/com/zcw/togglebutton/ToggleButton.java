// Stand-in for the ToggleButton switch view (com.zcw.togglebutton), written for this project: no registry serves
// it. A tap flips it, redraws it (green track with the knob right = on, grey with the knob left = off) and calls
// OnToggleChanged.onToggle. d() switches it on and e() off without calling the listener (the only forms called).
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean on;
	private OnToggleChanged listener;

	/**
	 * Custom XML attributes such as onColor and offColor are not read, unlike the library's
	 * ToggleButton, which styles itself from them.
	 */
	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void d() {
		on = true;
		invalidate();
	}

	public void e() {
		on = false;
		invalidate();
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		on = !on;
		invalidate();
		if (listener != null) {
			listener.onToggle(on);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The knob is drawn straight at its end position, whereas the library animates it across.
		float w = getWidth(), h = getHeight(), r = h / 2;
		paint.setColor(on ? Color.rgb(76, 217, 100) : Color.rgb(200, 200, 200));
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(on ? w - r : r, r, r - 2, paint);
	}
}
