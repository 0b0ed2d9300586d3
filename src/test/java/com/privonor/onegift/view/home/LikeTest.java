/*
 * Checks the heart (like) control on the home, topic, category and article screens through
 * Robolectric-built activities. The logged-in test looks for a like in three places: the row's
 * counter and heart image, the local collect_strargey_conid table, and the server's favourites
 * list for the user. The logged-out test taps each heart, and the comment button, and expects each
 * tap to open LoginActivity without storing anything.
 */
package com.privonor.onegift.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privonor.onegift.AppTestCase;
import com.privonor.onegift.R;
import com.privonor.onegift.view.LoginActivity;
import com.privonor.onegift.view.MainTabActivity;
import com.privonor.onegift.view.classify.ClassifyItemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LikeTest extends AppTestCase {

	/**
	 * PullToRefreshListView wraps the real ListView, so rows are read from getRefreshableView()
	 * and not from the wrapper.
	 */
	private static ListView homeList(MainTabActivity tabs) {
		return ((PullToRefreshListView) tabs.findViewById(R.id.pulltorefreshlistview_home_list)).getRefreshableView();
	}

	/**
	 * Counts local like records for conid 1, the article the test expects in home row 2.
	 */
	private int likedRows() {
		return app().getHelper().countRows("select * from collect_strargey_conid where conid = ?", new String[] { "1" });
	}

	@Test
	public void likeFromHomeListReachesServerAndComesBackOnNextLoad() throws Exception {
		logIn("3", "carol", "token-carol", "pc-carol");
		View row = row(homeList(Robolectric.buildActivity(MainTabActivity.class).setup().get()), 2);
		TextView count = row.findViewById(R.id.textView_home_count);
		assertEquals("14", count.getText().toString());
		// The counter goes from 14 to 15 and the heart's tag becomes the selected drawable before
		// settle() is called, so the row updates without waiting for the server.
		row.findViewById(R.id.layout_home_love).performClick();
		assertEquals("15", count.getText().toString());
		assertEquals(R.drawable.item_love_selected_32x28, row.findViewById(R.id.imageView_home_love).getTag());
		assertEquals(1, likedRows());
		settle();
		// The server's favourites list for user 3 must now hold conid 1 with the same count, 15,
		// that the row showed.
		assertTrue(get("http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid=3&pclogin=pc-carol")
				.contains("{\"conid\":\"1\",\"love\":\"15\""));

		// With the local table emptied, a rebuilt home screen can only show the like by reading it
		// back from the server; waitFor covers the asynchronous reload that writes the record
		// again.
		app().getHelper().execSql("delete from collect_strargey_conid");
		View again = row(homeList(Robolectric.buildActivity(MainTabActivity.class).setup().get()), 2);
		waitFor(() -> likedRows() == 1);
		assertEquals("15", ((TextView) again.findViewById(R.id.textView_home_count)).getText().toString());
		assertEquals(R.drawable.item_love_selected_32x28, again.findViewById(R.id.imageView_home_love).getTag());
	}

	@Test
	public void loggedOutHeartsOpenLogin() throws Exception {
		// There is no logIn call here, so every heart tap is expected to go to LoginActivity.
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		row(homeList(tabs), 2).findViewById(R.id.layout_home_love).performClick();
		next(tabs, LoginActivity.class);

		SpecialTopicActivity topic = Robolectric.buildActivity(SpecialTopicActivity.class,
				new Intent(app(), SpecialTopicActivity.class).putExtra("title", "恋爱礼物专题").putExtra("pro_ids", "1,9")).setup().get();
		row(topic.listView, 0).findViewById(R.id.layout_classify_love).performClick();
		next(topic, LoginActivity.class);
		// firstLove is read before any result arrives. Row 1 then gets a result for conid 9 with
		// love 99, and opening row 0 must still pass this unchanged count, so the result only
		// touches the matching article.
		String firstLove = ((TextView) row(topic.listView, 0).findViewById(R.id.textView_classify_count)).getText().toString();
		shadowOf(topic.listView).performItemClick(1); // the second article comes back with its new count
		shadowOf(topic).receiveResult(shadowOf(topic).getNextStartedActivityForResult().intent, 2001,
				new Intent().putExtra("conid", "9").putExtra("love", "99"));
		shadowOf(topic.listView).performItemClick(0);
		assertEquals(firstLove, shadowOf(topic).getNextStartedActivity().getStringExtra("love"));

		ClassifyItemActivity category = Robolectric.buildActivity(ClassifyItemActivity.class,
				new Intent(app(), ClassifyItemActivity.class).putExtra("title", "男友").putExtra("sid", 1).putExtra("ssid", 101)).setup().get();
		row(((PullToRefreshListView) category.findViewById(R.id.pulltorefreshlistview_classify_item_list)).getRefreshableView(), 1)
				.findViewById(R.id.layout_classify_love).performClick();
		next(category, LoginActivity.class);

		ContentActivity article = openArticle(1);
		article.findViewById(R.id.layout_content_love).performClick();
		next(article, LoginActivity.class);
		article.findViewById(R.id.layout_content_comment).performClick();
		next(article, LoginActivity.class);

		settle();
		// No like was stored locally, and the article detail still reports 14, the count the
		// logged-in test starts from.
		assertEquals(0, likedRows());
		assertTrue(get("http://www.app-server.example/api/in/index.php?c=strategy&a=detail&ids=1").contains("\"love\":\"14\""));
	}
}
