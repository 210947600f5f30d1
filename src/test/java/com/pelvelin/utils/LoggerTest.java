/*
 * Checks that Logger writes nothing at the default log level, and that once debug logging is
 * enabled for the package tag it passes each call to android.util.Log under that one tag.
 * Robolectric's ShadowLog captures the entries so the test can compare each entry's level, text
 * and throwable.
 */
package com.pelvelin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
	/**
	 * Every entry is expected under this tag, whatever tag the caller passes, because the caller's
	 * tag reappears only as a message prefix.
	 */
	private static final String TAG = "com.pelvelin.utils";

	private static void logAtEveryLevel(Throwable tr) {
		Logger.d("D", "debug");
		Logger.i("I", "info");
		Logger.v("V", "verbose");
		Logger.w("W", "warn");
		Logger.e("E", "error");
		Logger.e("T", "thrown", tr);
	}

	@Test
	public void nothingIsLoggedAtTheDefaultLevel() {
		logAtEveryLevel(new RuntimeException());
		assertTrue(ShadowLog.getLogsForTag(TAG).isEmpty());
	}

	@Test
	public void eachLevelLogsUnderTheTagOnceDebugIsLoggable() {
		ShadowLog.setLoggable(TAG, Log.DEBUG);
		Throwable tr = new RuntimeException();
		logAtEveryLevel(tr);
		List<LogItem> logs = ShadowLog.getLogsForTag(TAG);
		int[] types = {Log.DEBUG, Log.INFO, Log.VERBOSE, Log.WARN, Log.ERROR, Log.ERROR};
		// Each message is the caller's tag, then " : ", then the text; for example, Logger.d("D",
		// "debug") gives "D : debug".
		String[] msgs = {"D : debug", "I : info", "V : verbose", "W : warn", "E : error", "T : thrown"};
		assertEquals(types.length, logs.size());
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], logs.get(i).type);
			assertEquals(msgs[i], logs.get(i).msg);
		}
		// Only the sixth call passes a throwable, and that same instance must reach the log entry.
		assertSame(tr, logs.get(5).throwable);
	}
}
