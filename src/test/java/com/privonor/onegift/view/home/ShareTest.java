/*
 * Checks the share popup on the article screen and the ad screen: which targets each offers and
 * what one tap hands to the share service. The share helper clears the service's recorded shares
 * and clicks the screen's button. It reads the title of every cell in the latest popup's grid and
 * taps one cell. It then expects the popup closed and exactly one share recorded, whose fields it
 * returns.
 */
package com.privonor.onegift.view.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privonor.onegift.AppTestCase;
import com.privonor.onegift.R;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShareTest extends AppTestCase {

	/** Opens the share popup with the button, checks the targets shown, taps one and returns what was shared. */
	private static String[] share(int button, android.app.Activity screen, String[] targets, int tap) {
		List<String[]> shares = UMServiceFactory.getUMSocialService("com.umeng.share").getShares();
		// Clearing first makes shares.get(0) the share caused by this tap alone.
		shares.clear();
		screen.findViewById(button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = popup.getContentView().findViewById(R.id.gridview_share);
		ListAdapter cells = grid.getAdapter();
		String[] shown = new String[cells.getCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = ((TextView) cells.getView(i, null, grid).findViewById(R.id.textView_share_title)).getText().toString();
		}
		assertArrayEquals(targets, shown);
		// Taps by position: tap 2 on the article is QQ, and tap 1 on the ad gives WEIXIN_CIRCLE.
		grid.performItemClick(null, tap, tap);
		assertFalse(popup.isShowing());
		assertEquals(1, shares.size());
		return shares.get(0);
	}

	@Test
	public void articleSharesToAnyTargetAndAdsToWeChatOnly() throws Exception {
		ContentActivity article = openArticle(1);
		// Waits until the article has set shareText, so the button is pressed only after its share
		// data is loaded.
		waitFor(() -> article.shareText != null);
		// Each share array holds target, link, title, text and image URL, in that order.
		assertArrayEquals(new String[] { "QQ", "http://www.app-server.example/share/1.html", "送给男朋友的十件贴心小礼物",
				"不贵却很用心的礼物清单，总有一件能打动他。", "http://www.app-server.example/img/a1.png" },
				share(R.id.layout_content_share, article, new String[] { "微信", "朋友圈", "QQ", "新浪微博" }, 2));

		String url = "http://www.app-server.example/page/ad/1.html";
		AdsActivity ad = Robolectric.buildActivity(AdsActivity.class, new Intent(app(), AdsActivity.class).putExtra("url", url)
				.putExtra("title", "夏日礼物节").putExtra("pic", "http://www.app-server.example/img/f1.png")).setup().get();
		// Waits for the ad page to yield four image URLs. The shared image is the page's ad1.png,
		// not the f1.png passed as the pic extra, while the title is the one from the intent.
		waitFor(() -> ad.imageUrls.size() == 4);
		assertArrayEquals(new String[] { "WEIXIN_CIRCLE", url, "夏日礼物节", "精选好礼，限时优惠。", "http://www.app-server.example/img/ad1.png" },
				share(R.id.imageview_ads_share, ad, new String[] { "微信", "朋友圈" }, 1));
	}
}
