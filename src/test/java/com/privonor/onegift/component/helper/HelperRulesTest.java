package com.privonor.onegift.component.helper;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

	private static List<Map<String, Object>> conids(String... values) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String value : values) {
			list.add(new HashMap<>(Map.of("conid", value, "love", "love-" + value)));
		}
		return list;
	}

	@Test
	public void md5AndSign() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", GetMD5.Md5("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Sign.getMD5("abc"));
		// sign = Base64(md5(text) XOR md5(key)), the key's digest repeated
		String text = "1robolectricnull151.0hellocommentfeedbackandroid", key = GetMD5.Md5("SIGN_KEY_PLACEHOLDER");
		String digest = GetMD5.Md5(text);
		byte[] sign = new byte[digest.length()];
		for (int i = 0; i < sign.length; i++) {
			sign[i] = (byte) (digest.charAt(i) ^ key.charAt(i % key.length()));
		}
		assertEquals(Base64.encodeToString(sign, Base64.DEFAULT), Sign.strCode(text));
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
		db.replaceStrategyConids(conids("1", "4", "4"));
		db.replaceGoodgiftConids(conids("301"));
		assertEquals(2, db.countRows(articles, null));
		assertEquals(1, db.countRows(articles + " where conid = ?", new String[] {"4"}));
		assertEquals(1, db.countRows(gifts, null));

		List<Map<String, Object>> bad = conids("7");
		bad.add(new HashMap<>());
		db.replaceStrategyConids(bad);
		db.replaceGoodgiftConids(bad);
		assertEquals(0, db.countRows(articles + " where conid = ?", new String[] {"7"}));
		assertEquals(1, db.countRows(gifts + " where conid = ?", new String[] {"301"}));

		db.replaceGoodgiftConids(conids());
		assertEquals(0, db.countRows(gifts, null));
		assertEquals(2, db.countRows(articles, null));
	}

	@Test
	public void cacheSizeCountsBothCachesInMegabytesAndClearEmptiesThem() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File nested = new File(context.getCacheDir(), "images");
		nested.mkdirs();
		try (OutputStream a = new FileOutputStream(new File(nested, "a")); OutputStream b = new FileOutputStream(
				new File(context.getExternalCacheDir(), "b"))) {
			a.write(new byte[1024 * 1024]);
			b.write(new byte[256 * 1024]);
		}
		assertEquals("1.3MB", CacheUtil.getCacheSize(context));
		CacheUtil.clearCache(context);
		assertFalse(nested.exists());
		assertEquals("0.0MB", CacheUtil.getCacheSize(context));
	}
}
