/*
 * Pins down JsonParser's gatekeeping rules. Each parser returns content only when its own success
 * field (msg, status or notice) says so, and returns an empty result when that field says
 * otherwise. It returns null when a required key is missing. The tests also cover how parseBanners
 * treats a promotion slot that is not a JSON object.
 */
package com.privonor.onegift.component.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	private static final String LOGIN = "{\"token\":\"t\",\"uid\":\"7\",\"username\":\"u\",\"icon\":\"i\",\"pclogin\":\"p\"}";
	private static final String BAR = "{\"url\":\"u\",\"pic\":\"p\",\"title\":\"t\",\"update_time\":\"d\",\"pic_share\":\"s\"}";

	/**
	 * Wraps the two slots in a status-200 banner reply and reduces the result to "top_url
	 * index_url", or to null when the parse gives null. For example, BAR in both slots gives "u
	 * u".
	 */
	private static String pop(String topBar, String index) {
		Map<String, Object> m = JsonParser.parseBanners("{\"status\":\"200\",\"info\":{\"top_bar\":" + topBar + ",\"index\":" + index + "}}");
		return m == null ? null : m.get("top_url") + " " + m.get("index_url");
	}

	@Test
	public void contentOnlyWhenMsgStatusOrNoticeSaySo() {
		String counter = "[{\"conid\":\"1\",\"love\":\"3\",\"comment\":\"0\",\"share\":\"0\"}]";
		// msg "1" admits the counters; "0" gives an empty list, not null.
		assertEquals(1, JsonParser.parseCounters("{\"msg\":\"1\",\"info\":" + counter + "}").size());
		assertEquals(0, JsonParser.parseCounters("{\"msg\":\"0\",\"info\":" + counter + "}").size());
		assertEquals("5", JsonParser.parseStatusLove("{\"status\":\"200\",\"info\":{\"love\":\"5\"}}").get("love"));
		assertFalse(JsonParser.parseStatusLove("{\"status\":\"401\"}").containsKey("love"));
		// A failed comment list still yields one map, holding only the status.
		assertEquals("[{status=404}]", JsonParser.parseCommentList("{\"status\":\"404\",\"notice\":\"none\"}").toString());
		assertEquals(0, JsonParser.parseBanners("{\"status\":\"500\"}").size());
		// Login info is admitted only when notice is "success". Any other notice gives an empty
		// map, which the login callbacks handle like a network failure.
		assertEquals("7", JsonParser.parseLoginInfo("{\"notice\":\"success\",\"info\":" + LOGIN + "}").get("uid"));
		assertEquals(0, JsonParser.parseLoginInfo("{\"notice\":\"fail\",\"info\":" + LOGIN + "}").size());
		assertEquals(0, JsonParser.parseProductList("{\"notice\":\"none\"}").size());
	}

	@Test
	public void aMissingKeyGivesNull() {
		// The counter object lacks share, so the whole parse returns null.
		assertNull(JsonParser.parseCounters("{\"msg\":\"1\",\"info\":[{\"conid\":\"1\",\"love\":\"3\",\"comment\":\"0\"}]}"));
		assertNull(JsonParser.parseArticleSummaries("{\"info\":{}}"));
		assertNull(JsonParser.parseStatusAndNotice("{\"status\":\"200\"}"));
		assertNull(JsonParser.parseStatusLove("{\"status\":\"200\",\"info\":{}}"));
		// With no notice key at all the result is null, not empty.
		assertNull(JsonParser.parseLoginInfo("{\"info\":" + LOGIN + "}"));
		// A missing index slot gives a null result, unlike a slot that is switched off.
		assertNull(JsonParser.parseBanners("{\"status\":\"200\",\"info\":{\"top_bar\":" + BAR + "}}"));
	}

	@Test
	public void aPromotionIsOffWhenItIsNoObject() {
		assertEquals("u u", pop(BAR, BAR));
		// false, 0, null, an empty array and the string "0" each switch a slot off. That slot's
		// url is null while the other slot still parses.
		for (String off : new String[] { "false", "0", "null", "[]", "\"0\"" }) {
			assertEquals(off, "null u", pop(off, BAR));
			assertEquals(off, "u null", pop(BAR, off));
		}
		// An empty string is not one of those values, and it makes the whole parse return null.
		assertNull(pop("\"\"", BAR));
	}
}
