package com.privonor.onegift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OneGiftAppTest extends AppTestCase {

	@Test
	public void freshInstallDefaults() {
		OneGiftApp app = app();
		assertEquals("null", app.getUid());
		assertEquals("null", app.getUpdateTime());
		assertTrue(app.isFirstTime() && app.isTopFirstTime() && app.isFavFirstTime() && app.isSwapeFirstTime());
		assertTrue(app.getRemind());
		assertFalse(app.isLogin());
	}
}
