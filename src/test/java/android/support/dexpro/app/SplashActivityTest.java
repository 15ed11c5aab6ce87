/*
 * Drives SplashActivity's animation frame by frame and checks its end: by default it starts
 * CopyClip with the clip text and finishes, while meta-data naming a missing activity makes it
 * toast the full name, start nothing and still finish.
 */
package android.support.dexpro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import app.strings.decrypt.EncodedStringTable;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private final String key = EncodedStringTable.getClipExtraKey();

	private SplashActivity splash() {
		// Frames then wait for the clock, so the animation takes its real time
		ShadowChoreographer.setPaused(true);
		return Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra(key, "hello")).setup().get();
	}

	// Frame by frame, as the screen would draw it
	private void runFor(int ms) {
		// The loop takes ceil(ms / 10) steps of 10 ms, so 2800 gives 280 steps and 5 still gives
		// one.
		for (int t = 0; t < ms; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	@Test
	public void opensTheTargetWhenTheAnimationEnds() {
		SplashActivity splash = splash();
		// Nothing has started at 2800 ms but it has by 3200 ms, so the test pins the animation's
		// end between those two times.
		runFor(2800);
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).peekNextStartedActivity());
		runFor(400);
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(CopyClip.class.getName(), started.getComponent().getClassName());
		// The extra is passed on unchanged from the splash's own intent.
		assertEquals("hello", started.getStringExtra(key));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void anUnknownTargetIsToastedAndNothingStarts() {
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		// The meta-data is changed in the package manager before the activity is built, so the
		// splash finds ".Missing" when it looks up its target.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName)
				.applicationInfo.metaData.putString(EncodedStringTable.getActivityMetaKey(), ".Missing");
		SplashActivity splash = splash();
		runFor(3200);
		assertEquals(packageName + ".Missing", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}
}
