// Stand-in for the swipe-back activity base (me.imid.swipebacklayout), written for this project: no registry
// serves it. After onCreate it moves the content view into a SwipeBackLayout, so a swipe from the left edge
// finishes the activity.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends Activity {

	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		SwipeBackLayout layout = getSwipeBackLayout();
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			layout.addView(child);
		}
		content.addView(layout);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		if (swipeBackLayout == null) {
			swipeBackLayout = new SwipeBackLayout(this);
		}
		return swipeBackLayout;
	}

	public void scrollToFinishActivity() {
		// Finishes at once; the library first scrolls the content off the screen.
		finish();
	}
}
