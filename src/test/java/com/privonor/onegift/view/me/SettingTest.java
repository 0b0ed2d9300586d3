/*
 * Walks the settings screen through its entries in one test: the switch, cache size and cleaning,
 * sharing, rating, the about page, and feedback. Files written to both the internal and external
 * cache before the screen is built set the size it shows. A second SettingActivity, built after
 * the toggle is clicked, shows the switch state outlives the first screen. Feedback is submitted
 * twice: once empty, expecting a single error toast, then filled in, expecting the fields to
 * clear.
 */
package com.privonor.onegift.view.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.*;

import com.privonor.onegift.*;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.util.List;

public class SettingTest extends AppTestCase {

	/**
	 * Reads the toggle view's private field "on" by reflection.
	 */
	private static boolean switchOn(SettingActivity screen) {
		return ReflectionHelpers.getField(screen.findViewById(R.id.toggleButton_setting_switch), "on");
	}

	@Test
	public void keepsSwitchClearsCacheSharesRatesSendsFeedbackAndShowsAbout() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // both caches count, nested folders too
		File nested = new File(app().getCacheDir(), "images");
		nested.mkdirs();
		try (OutputStream a = new FileOutputStream(new File(nested, "a")); OutputStream b = new FileOutputStream(
				new File(app().getExternalCacheDir(), "b"))) {
			// 1 MiB inside a nested folder plus 0.5 MiB at the external cache root gives the 1.5MB
			// expected below, so the size counts subfolders and adds both caches.
			a.write(new byte[1024 * 1024]);
			b.write(new byte[512 * 1024]);
		}
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(switchOn(settings));
		settings.findViewById(R.id.toggleButton_setting_switch).performClick();
		// A fresh screen that reads off proves the click stored the state rather than only
		// changing the view.
		assertFalse(switchOn(Robolectric.buildActivity(SettingActivity.class).setup().get()));

		TextView size = settings.findViewById(R.id.textview_setting_size);
		assertEquals("1.5MB", size.getText().toString());
		settings.findViewById(R.id.layout_setting_clean).performClick();
		assertEquals("0.0MB", size.getText().toString());

		settings.findViewById(R.id.layout_setting_share).performClick();
		GridView targets = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview_share);
		// Runs pending main-looper work so the grid has its children before getChildAt(0) is used.
		shadowOf(settings.getMainLooper()).idle();
		targets.performItemClick(targets.getChildAt(0), 0, 0);
		List<String[]> shares = UMServiceFactory.getUMSocialService("com.umeng.share").getShares();
		// Target 0 is WeChat; the app share carries the download page, the two share strings and
		// no image.
		assertArrayEquals(new String[] {"WEIXIN", "http://www.shop-api.example/download_m.html",
				settings.getString(R.string.share_title), settings.getString(R.string.share_content), null},
				shares.get(shares.size() - 1));

		// With checkActivities on, starting an intent that no activity handles throws, so the
		// rating entry must show show_no_market instead. It is switched off again so the later
		// screen starts are not checked.
		shadowOf(app()).checkActivities(true);
		settings.findViewById(R.id.layout_setting_grade).performClick();
		assertEquals(settings.getString(R.string.show_no_market), ShadowToast.getTextOfLatestToast());
		shadowOf(app()).checkActivities(false);

		settings.findViewById(R.id.layout_setting_about).performClick();
		AboutActivity about = next(settings, AboutActivity.class);
		about.findViewById(R.id.imageview_about_back).performClick();
		assertTrue(about.isFinishing());

		settings.findViewById(R.id.layout_setting_suggestion).performClick();
		FeedBackActivity feedback = next(settings, FeedBackActivity.class);
		// The toast count is taken first so the empty submit can be shown to add exactly one
		// toast, feedback_no_content.
		int toasts = ShadowToast.shownToastCount();
		feedback.findViewById(R.id.imageView_feedback_submit).performClick();
		settle();
		assertEquals(feedback.getString(R.string.feedback_no_content), ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		feedback.editText_feedback_content.setText("很好用");
		feedback.editText_feedback_contact.setText("qq 42");
		feedback.findViewById(R.id.imageView_feedback_submit).performClick();
		// Success is judged first by both fields being cleared, then by the feedback_success
		// toast.
		waitFor(() -> feedback.editText_feedback_content.length() + feedback.editText_feedback_contact.length() == 0);
		assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
	}
}
