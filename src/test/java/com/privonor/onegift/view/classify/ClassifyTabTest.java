/*
 * Opens the classify tab and checks its object, occasion and hobby grids. Most cells start
 * ClassifyItemActivity with an ssid, but the tenth object cell starts nothing. That list is then
 * driven through new and liked markers, liking a row both on screen and on the server, and reading
 * an article whose result clears the new marker. It ends with loading a further page on scroll and
 * a title tap that goes back to the top. The list field holds the opened activity so that row and
 * heart can find its rows.
 */
package com.privonor.onegift.view.classify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.privonor.onegift.*;
import com.privonor.onegift.view.MainTabActivity;
import com.privonor.onegift.view.home.ContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ClassifyTabTest extends AppTestCase {

	private ClassifyItemActivity list;

	/** The row that shows article {@code index}, or its view {@code id}. */
	private View row(int index, int id) {
		ListView rows = list.listView;
		View row = rows.getChildAt(index + rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
		return id == 0 ? row : row.findViewById(id);
	}

	private int heart(int index) {
		// Reads the resource id that the heart drawable was created from, so liked and unliked
		// show as drawable ids.
		return shadowOf(((ImageView) row(index, R.id.imageView_classify_love)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void gridsOpenCategoryThatPagesLikesOpensArticlesAndBacksToTop() throws Exception {
		logInAlice();
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
		settle();
		GridView objects = tabs.findViewById(R.id.gridview_classify_object);
		objects.performItemClick(objects.getChildAt(9), 9, 9);
		assertNull(shadowOf(tabs).getNextStartedActivity());
		// Each pair is a grid id and the ssid that its second cell must put in the intent.
		for (int[] g : new int[][] {{R.id.gridview_classify_occasion, 202}, {R.id.gridview_classify_hobby, 302}}) {
			GridView grid = tabs.findViewById(g[0]);
			grid.performItemClick(grid.getChildAt(1), 1, 1);
			assertEquals(g[1], shadowOf(tabs).getNextStartedActivity().getIntExtra("ssid", 0));
		}

		objects.performItemClick(objects.getChildAt(0), 0, 0);
		list = next(tabs, ClassifyItemActivity.class);
		// The first page has five articles, and extraList has to fill as well before rows are
		// checked.
		waitFor(() -> list.dataList.size() == 5 && list.extraList.size() == 2);
		assertEquals(View.VISIBLE, row(1, R.id.imageView_classify_new).getVisibility());
		assertEquals(R.drawable.item_love_selected_32x28, heart(0));
		assertEquals(R.drawable.item_love_unselected_32x28, heart(1));

		row(1, R.id.layout_classify_love).performClick();
		// Liking sets the count to 9 and the heart to selected at once. settle then lets the
		// request finish so the server reports love 9.
		assertEquals("9", ((TextView) row(1, R.id.textView_classify_count)).getText().toString());
		assertEquals(R.drawable.item_love_selected_32x28, heart(1));
		settle();
		assertTrue(get("http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid=1&pclogin=pc-alice")
				.contains("{\"conid\":\"2\",\"love\":\"9\""));

		// Position 2 is row 1 moved on by the list's header view.
		list.listView.performItemClick(row(1, 0), 2, 2);
		Intent opened = shadowOf(list).peekNextStartedActivity();
		assertEquals("2", opened.getStringExtra("conid"));
		assertEquals("9", opened.getStringExtra("love"));
		// With the first-swipe flag off, Back closes the article at once instead of stopping at
		// the swipe tip.
		app().setSwapeFirstTime(false);
		ContentActivity content = next(list, ContentActivity.class);
		content.findViewById(R.id.imageview_content_back).performClick();
		// The article's result is handed back by hand, and the read row loses its new marker.
		shadowOf(list).receiveResult(opened, shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
		shadowOf(list.getMainLooper()).idle();
		assertEquals(View.GONE, row(1, R.id.imageView_classify_new).getVisibility());

		list.listView.setSelection(5);
		// Reporting idle scrolling while the last row is selected loads the next page, which adds
		// one article.
		list.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.dataList.size() == 6);
		list.findViewById(R.id.textView_classify_item_title).performClick();
		shadowOf(list.getMainLooper()).idle();
		// The title tap returns the list to the first article, just after the headers.
		assertEquals(list.listView.getHeaderViewsCount(), list.listView.getFirstVisiblePosition());
	}
}
