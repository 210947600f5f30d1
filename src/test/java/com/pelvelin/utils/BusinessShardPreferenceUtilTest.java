/*
 * Checks that BusinessShardPreferenceUtil reads back the long, boolean and string values its
 * setters wrote, returns the caller's default for a key never written, and throws when a key holds
 * a different type from the one the getter asks for.
 */
package com.pelvelin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusinessShardPreferenceUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void eachTypeRoundTrips() {
		// Each setter's boolean result is asserted true, so a failed write fails the test before
		// any read happens.
		assertTrue(BusinessShardPreferenceUtil.setLong(context, "long", 42L));
		assertTrue(BusinessShardPreferenceUtil.setBoolean(context, "boolean", true));
		assertTrue(BusinessShardPreferenceUtil.setString(context, "string", "value"));
		assertEquals(42L, BusinessShardPreferenceUtil.getLong(context, "long", 0L));
		assertTrue(BusinessShardPreferenceUtil.getBoolean(context, "boolean", false));
		assertEquals("value", BusinessShardPreferenceUtil.getString(context, "string", null));
	}

	@Test
	public void absentKeyGivesTheDefault() {
		// Each default differs from its type's zero value where it can, so a 7L or "default"
		// result proves the default argument was used.
		assertEquals(7L, BusinessShardPreferenceUtil.getLong(context, "absent", 7L));
		assertFalse(BusinessShardPreferenceUtil.getBoolean(context, "absent", false));
		assertEquals("default", BusinessShardPreferenceUtil.getString(context, "absent", "default"));
	}

	@Test(expected = ClassCastException.class)
	public void keyOfAnotherTypeThrows() {
		// A string is stored under "key", so getLong must throw ClassCastException rather than
		// quietly return its 0L default.
		BusinessShardPreferenceUtil.setString(context, "key", "text");
		BusinessShardPreferenceUtil.getLong(context, "key", 0L);
	}
}
