/*
 * Caches child lookups per row in the row's own tag.
 */
package com.privonor.onegift.base;

import android.util.SparseArray;
import android.view.View;

/**
 * findViewById with a cache kept in the tag of the searched view (a row), so a recycled row is
 * searched only once per id.
 */
public class ViewFinder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View view, int id) {
		SparseArray<View> views;
		// Any tag that is not a SparseArray is replaced, so rows using this must not keep other
		// data in their tag.
		if (view.getTag() instanceof SparseArray) {
			views = (SparseArray<View>) view.getTag();
		} else {
			views = new SparseArray<View>();
			view.setTag(views);
		}
		View child = views.get(id);
		// A missing id caches null, so it is searched again on every call.
		if (child == null) {
			child = view.findViewById(id);
			views.put(id, child);
		}
		return (T) child;
	}
}
