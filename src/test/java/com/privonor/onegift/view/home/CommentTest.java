/*
 * Covers the comment screen. Comments load page by page on pull-up, new comments come from the
 * inline input or from CommentDialogFragment, and the newest one is listed first. An article with
 * no comments shows the empty state, and empty text is refused from both inputs. The dialog
 * survives activity recreation still bound to its article, and a reply that is not JSON shows the
 * no-network layout. LIST is the page-1 comment listing, and appending an article id lets a test
 * read from the server what was really posted.
 */
package com.privonor.onegift.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.http.ResponseInfo;
import com.privonor.onegift.AppTestCase;
import com.privonor.onegift.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CommentTest extends AppTestCase {

	private static final String LIST = "http://api.shop.example/app.php?c=comment&a=listComment&page=1&id=";

	private static void pullUp(CommentActivity screen) {
		// The pull-up listener is read from the private mOnRefreshListener2 field and called
		// directly, which stands in for a touch pull past the end.
		PullToRefreshBase.OnRefreshListener2<android.widget.ListView> listener = ReflectionHelpers.getField(screen.refreshListView, "mOnRefreshListener2");
		listener.onPullUpToRefresh(screen.refreshListView);
	}

	private static Object firstContent(CommentActivity screen) {
		// Adapter items are maps, and the comment text is under "content".
		return ((Map<?, ?>) screen.adapter.getItem(0)).get("content");
	}

	@Test
	public void commentsComePageByPageAndNewOnesAppearFirst() throws Exception {
		logInAlice();
		ContentActivity article = openArticle(1);
		article.findViewById(R.id.layout_content_comment).performClick();
		CommentActivity screen = next(article, CommentActivity.class);
		waitFor(() -> screen.adapter.getCount() == 5);
		assertEquals(View.VISIBLE, screen.refreshListView.getVisibility());
		pullUp(screen);
		waitFor(() -> screen.adapter.getCount() == 7);
		pullUp(screen);
		waitFor(() -> "已经最后一页啦".equals(ShadowToast.getTextOfLatestToast()));
		// Page 1 gives 5 comments and page 2 adds 2. The third pull finds no more and toasts
		// instead, so the count stays at 7.
		assertEquals(7, screen.adapter.getCount());

		screen.commentInput.setText("很实用的清单");
		screen.findViewById(R.id.textview_send).performClick();
		// After a post the list reloads from page 1. The count falls back to 5, with the new
		// comment first.
		waitFor(() -> screen.adapter.getCount() == 5 && "很实用的清单".equals(firstContent(screen)));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", screen.commentInput.getText().toString());

		CommentDialogFragment dialog = new CommentDialogFragment("1");
		dialog.show(article.getFragmentManager(), "comment");
		waitFor(() -> dialog.getView() != null);
		((EditText) dialog.getView().findViewById(R.id.editText_dialogFragment_content)).setText("送给他正合适");
		dialog.getView().findViewById(R.id.imageView_dialogFragment_submit).performClick();
		waitFor(() -> !dialog.isAdded());
		String list = get(LIST + 1);
		// The failure message is the whole list. The dialog's comment must appear before the
		// earlier one, which shows that the newest is listed first.
		assertTrue(list, list.indexOf("送给他正合适") >= 0 && list.indexOf("送给他正合适") < list.indexOf("很实用的清单"));

		// Sign-in page HTML given straight to the load callback is not a comment list, so the
		// no-network layout shows.
		new CommentLoadCallback(screen).onSuccess(new ResponseInfo<>("<html><body>Log in to this Wi-Fi</body></html>"));
		assertEquals(View.VISIBLE, screen.noNetworkLayout.getVisibility());
	}

	@Test
	public void withoutCommentsTheEmptyStateShowsAndEmptyTextIsNotSent() throws Exception {
		logInAlice();
		ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class,
				new Intent(app(), CommentActivity.class).putExtra("conid", "3")).setup();
		CommentActivity screen = controller.get();
		waitFor(() -> screen.noCommentView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.refreshListView.getVisibility());
		// Article 3 has no comments, so the list hides and the empty view shows, but the input
		// stays so a first comment can be written.
		assertEquals(View.VISIBLE, screen.inputLayout.getVisibility());
		screen.findViewById(R.id.textview_send).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		CommentDialogFragment dialog = new CommentDialogFragment("3");
		dialog.show(screen.getFragmentManager(), "comment");
		waitFor(() -> dialog.getView() != null);
		dialog.getView().findViewById(R.id.imageView_dialogFragment_submit).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		settle();
		assertTrue(dialog.isAdded());
		// The empty dialog submit toasts and leaves the dialog open. The server still has no
		// comments for article 3 and answers with status 404.
		assertTrue(get(LIST + 3).contains("\"status\":\"404\""));

		controller.recreate(); // a rotation brings the dialog back, still for article 3
		CommentDialogFragment restored = (CommentDialogFragment) controller.get().getFragmentManager().findFragmentByTag("comment");
		// The dialog kept after recreation is found by its tag. Posting from it must still reach
		// article 3.
		waitFor(() -> restored.getView() != null);
		((EditText) restored.getView().findViewById(R.id.editText_dialogFragment_content)).setText("收到了");
		restored.getView().findViewById(R.id.imageView_dialogFragment_submit).performClick();
		waitFor(() -> !restored.isAdded());
		assertTrue(get(LIST + 3).contains("收到了"));
	}
}
