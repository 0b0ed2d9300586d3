// Stand-in for the swipe-back layout (me.imid.swipebacklayout), written for this project: no registry serves it.
// It wraps the activity's content; a horizontal drag that starts at the left edge moves the content along and,
// released past a third of the width, finishes the activity (else the content springs back).
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

	private final Activity activity;
	private final float edge;
	private final int slop;
	private float downX, downY;
	private boolean tracking;

	public SwipeBackLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		edge = 20 * getResources().getDisplayMetrics().density;
		slop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			tracking = downX < edge;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && tracking) {
			float dx = ev.getX() - downX;
			return dx > slop && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) {
			return false;
		}
		float dx = Math.max(0, ev.getX() - downX);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			offsetContent(dx);
			break;
		case MotionEvent.ACTION_UP:
			tracking = false;
			// Finishes at once and springs back with no animation; the library slides the content
			// off or back with an animation.
			if (dx > getWidth() / 3f) {
				activity.finish();
			} else {
				offsetContent(0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			offsetContent(0);
			break;
		}
		return true;
	}

	private void offsetContent(float dx) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationX(dx);
		}
	}
}
