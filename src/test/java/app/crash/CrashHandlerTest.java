/*
 * Checks CrashHandler along two paths: the default handler writes a report file, shows a toast and
 * exits with status 2, and a handler built with a null context hands the throwable to the one
 * saved in CrashHandlerHolder. Each test saves and restores the holder's static field, and the
 * first also restores SDK_INT and the security manager, so other tests find that shared state as
 * it was.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.strings.decrypt.EncodedStringTable;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	@Test
	public void aCrashIsReportedToAFileAndEndsTheProcess() throws Exception {
		int sdk = Build.VERSION.SDK_INT;
		// Saved here and restored in finally, since the field is static and every test in the run
		// shares it.
		Thread.UncaughtExceptionHandler before = CrashHandlerHolder.defaultHandler;
		CrashHandlerHolder.defaultHandler = null;
		// The report is taken with SDK_INT set to 29; the real value is put back in finally.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
		// System.exit is turned into an exception that carries the status
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		RuntimeException crash = new RuntimeException("boom");
		try {
			// The handler is called directly on this thread and should end in exit, so a normal
			// return reaches fail().
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			fail();
		} catch (SecurityException exit) {
			// The message carries the status the handler passed to System.exit, here 2.
			assertEquals("exit 2", exit.getMessage());
		} finally {
			System.setSecurityManager(null);
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
			CrashHandlerHolder.defaultHandler = before;
		}
		// Exactly one file must be in the app's external files directory, named with the report
		// prefix and suffix.
		File[] reports = RuntimeEnvironment.getApplication().getExternalFilesDir(null).listFiles();
		assertEquals(1, reports.length);
		assertTrue(reports[0].getName().startsWith(EncodedStringTable.getLogFilePrefix()));
		assertTrue(reports[0].getName().endsWith(EncodedStringTable.getFileSuffix()));
		String report = new String(Files.readAllBytes(reports[0].toPath()));
		// Passing the report as the message prints its whole text if the check fails.
		assertTrue(report, report.contains("Version name: 1.0\nVersion code: 1\n"));
		assertTrue(report.contains("Model: " + Build.MODEL + "\n"));
		// The trace must be in printStackTrace's form, with a tab and "at" before this test's
		// frame.
		assertTrue(report.contains("java.lang.RuntimeException: boom\n\tat app.crash.CrashHandlerTest"));
		assertTrue(ShadowToast.showedToast(EncodedStringTable.getCrashToastText()));
	}

	@Test
	public void aFailedReportIsHandedToThePreviousHandler() {
		Thread.UncaughtExceptionHandler before = CrashHandlerHolder.defaultHandler;
		final Throwable[] handed = new Throwable[1];
		// The lambda records the throwable it receives, so the test can check which object was
		// handed on.
		CrashHandlerHolder.defaultHandler = (thread, throwable) -> handed[0] = throwable;
		RuntimeException crash = new RuntimeException();
		try {
			// Built with a null context, so the report cannot be made and the saved handler gets
			// the crash instead.
			new CrashHandler(null).uncaughtException(Thread.currentThread(), crash);
		} finally {
			CrashHandlerHolder.defaultHandler = before;
		}
		assertSame(crash, handed[0]);
	}
}
