/*
 * Checks CopyClip by itself: each test builds and creates the activity with text under the clip
 * extra key, then looks at the clipboard, the latest toast and whether the activity is finishing.
 */
package android.support.dexpro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.strings.decrypt.EncodedStringTable;

@RunWith(RobolectricTestRunner.class)
public class CopyClipTest {
	/**
	 * Only create() runs, so the copy, the toast and the finish checked below must all have
	 * happened by the end of onCreate.
	 */
	private CopyClip copy(String text) {
		Intent intent = new Intent().putExtra(EncodedStringTable.getClipExtraKey(), text);
		return Robolectric.buildActivity(CopyClip.class, intent).create().get();
	}

	@Test
	public void copiesTheTextAndFinishes() {
		CopyClip activity = copy("hello");
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(EncodedStringTable.getCopiedToastText(), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyTextCopiesNothing() {
		// An empty string sets no primary clip and shows a different toast, yet the activity still
		// finishes.
		CopyClip activity = copy("");
		assertFalse(activity.getSystemService(ClipboardManager.class).hasPrimaryClip());
		assertEquals(EncodedStringTable.getEmptyToastText(), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
