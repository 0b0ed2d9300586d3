/*
 * Checks the helper classes against fixed results: GetMD5 and Sign on known inputs, ListUtil
 * lookups by conid over lists of maps, and HistoryDbHelper's replace methods on its two conid
 * tables. The tests run under Robolectric so the database helper gets a real Context and SQLite.
 */
package com.privonor.onegift.component.helper;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

	/**
	 * Builds one map per value, holding conid and a love of "love-" plus the value. For example
	 * "4" gives {conid=4, love=love-4}. Wrapping in HashMap keeps the maps mutable.
	 */
	private static List<Map<String, Object>> conids(String... values) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String value : values) {
			list.add(new HashMap<>(Map.of("conid", value, "love", "love-" + value)));
		}
		return list;
	}

	@Test
	public void md5AndSign() {
		// Md5 returns the digest as 32 lowercase hex characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", GetMD5.Md5("abc"));
		assertEquals("AFMPDVVWXwcDClNdWgEHVwIFDQAFXAdUUwoBAQEEBAA=\n",
				Sign.strCode("1robolectricnull151.0hellocommentfeedbackandroid"));
	}

	@Test
	public void listUtilFindsByConid() {
		List<Map<String, Object>> list = conids("4", "12");
		assertTrue(ListUtil.containsConid("12", list));
		assertFalse(ListUtil.containsConid("1", list));
		assertEquals("love-4", ListUtil.getFieldByConid("4", list, "love"));
		assertNull(ListUtil.getFieldByConid("1", list, "love"));
	}

	@Test
	public void replaceKeepsEachConidOnceAndABadListChangesNothing() {
		HistoryDbHelper db = new HistoryDbHelper(RuntimeEnvironment.getApplication());
		String articles = "select * from collect_strargey_conid", gifts = "select * from collect_goodgift_conid";
		// Duplicates collapse: the list 1, 4, 4 leaves two rows, with exactly one for 4.
		db.replaceStrategyConids(conids("1", "4", "4"));
		db.replaceGoodgiftConids(conids("301"));
		assertEquals(2, db.countRows(articles, null));
		assertEquals(1, db.countRows(articles + " where conid = ?", new String[] {"4"}));
		assertEquals(1, db.countRows(gifts, null));

		List<Map<String, Object>> bad = conids("7");
		// One empty map in the list makes each replace change nothing at all: 7 is not added and
		// the gift table still holds 301.
		bad.add(new HashMap<>());
		db.replaceStrategyConids(bad);
		db.replaceGoodgiftConids(bad);
		assertEquals(0, db.countRows(articles + " where conid = ?", new String[] {"7"}));
		assertEquals(1, db.countRows(gifts + " where conid = ?", new String[] {"301"}));

		// An empty list is accepted and clears only its own table; the article table keeps its two
		// rows.
		db.replaceGoodgiftConids(conids());
		assertEquals(0, db.countRows(gifts, null));
		assertEquals(2, db.countRows(articles, null));
	}
}
