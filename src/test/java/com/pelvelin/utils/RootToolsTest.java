/*
 * Exercises RootTools on the host machine: root detection by the presence of an su file, commands
 * run as root through su, commands fed to a named shell, and the recovery and factory-reset
 * requests. The last test reads the file named by STUBS_LOG to see which commands were issued.
 */
package com.pelvelin.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** su is this machine's own; reboot and am are the stand-ins in stubs/bin, first on PATH. */
@RunWith(RobolectricTestRunner.class)
public class RootToolsTest {

	@Test
	public void isRootAvailableWhileSuStandsInAListedDirectory() throws Exception {
		File data = new File("/data");
		// The test creates /data and then removes it, so it refuses to run where that directory
		// already exists.
		assertFalse("this machine must lack /data", data.exists());
		File su = new File("/data/local/su");
		try {
			su.getParentFile().mkdirs();
			su.createNewFile();
			assertTrue(RootTools.isRootAvailable());
			su.delete();
			assertFalse(RootTools.isRootAvailable());
		} finally {
			su.delete();
			su.getParentFile().delete();
			data.delete();
		}
	}

	@Test(timeout = 60000)
	public void rootCommandIsTrueOnlyWhenSuExitsZero() {
		assertTrue(RootTools.isAccessGiven());
		assertTrue(RootTools.rootCommand("true"));
		assertFalse(RootTools.rootCommand("false"));
		// Output of 100000 lines must still finish and count as success.
		assertTrue(RootTools.rootCommand("seq 100000"));
	}

	@Test(timeout = 60000)
	public void runCommandsReadsFailureFromOutput() {
		assertTrue(RootTools.runCommands("sh", new String[] {"echo ok", "echo done"}));
		// Success is judged from output as well as exit: printing Failure or writing to standard
		// error gives false, and so does a shell that cannot start.
		assertFalse(RootTools.runCommands("sh", new String[] {"echo Failure"}));
		assertFalse(RootTools.runCommands("sh", new String[] {"echo oops >&2"}));
		assertTrue(RootTools.runCommands("sh", new String[] {"seq 100000"}));
		assertFalse(RootTools.runCommands("no-such-shell", new String[] {"echo ok"}));
	}

	@Test
	public void enterRecoveryAndFactoryResetReachTheDevice() throws Exception {
		File log = new File(System.getenv("STUBS_LOG"));
		// Deleting the log first ensures the lines read afterwards come only from these two calls.
		log.delete();
		assertTrue(RootTools.enterRecovery());
		assertTrue(RootTools.factoryReset());
		List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
		assertTrue(lines.contains("reboot recovery"));
		assertTrue(lines.contains("am broadcast android.intent.action.MASTER_CLEAR"));
	}
}
