/*
 * Runs the library the way an app would and prints what it returns, asserting nothing. It writes
 * three preference values and reads them back, turns on console logging and logs one line, and
 * then prints the root checks, a two-command shell run, and the recovery and factory-reset
 * results.
 */
package com.pelvelin.utils;

import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Example: the app's part, with Robolectric as the Android host. Started by
 * mvn -B test -Dtest=UtilsExample; it prints what the library returns.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsExample {
	@Test
	public void run() {
		Context context = RuntimeEnvironment.getApplication();
		BusinessShardPreferenceUtil.setLong(context, "launches", 3L);
		BusinessShardPreferenceUtil.setBoolean(context, "firstRun", false);
		BusinessShardPreferenceUtil.setString(context, "user", "demo");
		// Each default differs from the stored value (0L against 3, true against false), so the
		// printout shows whether the read found the stored entry.
		System.out.println("launches = " + BusinessShardPreferenceUtil.getLong(context, "launches", 0L));
		System.out.println("firstRun = " + BusinessShardPreferenceUtil.getBoolean(context, "firstRun", true));
		System.out.println("user = " + BusinessShardPreferenceUtil.getString(context, "user", null));

		// Both the stream and the DEBUG level must be set before Logger.i is called; otherwise the
		// line never appears on the console.
		ShadowLog.stream = System.out;
		ShadowLog.setLoggable("com.pelvelin.utils", Log.DEBUG);
		Logger.i("UtilsExample", "logging to the console");

		System.out.println("isRootAvailable() = " + RootTools.isRootAvailable());
		System.out.println("isAccessGiven() = " + RootTools.isAccessGiven());
		System.out.println("runCommands(sh) = " + RootTools.runCommands("sh", new String[] {"id -un", "uname -s"}));
		System.out.println("enterRecovery() = " + RootTools.enterRecovery());
		System.out.println("factoryReset() = " + RootTools.factoryReset());
	}
}
