/*
 * Runs the splash screen as a launcher would, with an ACTION_MAIN intent and, when the text system
 * property is set, that text under the clip extra key. It idles the main looper until the splash
 * finishes, builds whichever activity the splash started from that intent, and prints the started
 * intent, the clipboard and the latest toast instead of asserting anything.
 */
package android.support.dexpro.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.strings.decrypt.EncodedStringTable;

/**
 * Starts the app as its launcher would: mvn -q test -Dtest=Launch -Dtext="..."
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// With no property the intent carries no extra, so the run without any text can be tried
		// as well.
		if (System.getProperty("text") != null) {
			intent.putExtra(EncodedStringTable.getClipExtraKey(), System.getProperty("text"));
		}
		Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		// Each idle moves the clock 100 ms; if the splash never finishes, this loop never ends.
		while (!splash.isFinishing()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		Intent started = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash started: " + started + " " + started.getExtras());
		// The class is looked up from the started intent's component, so whatever target the
		// splash chose is created, and only its create() step runs.
		Activity next = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).create().get();
		ClipboardManager clipboard = next.getSystemService(ClipboardManager.class);
		System.out.println("Clipboard: " + (clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : "(empty)"));
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}
}
