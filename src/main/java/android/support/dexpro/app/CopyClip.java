/*
 * Copies the launching intent's string extra to the clipboard as plain text and confirms with a
 * short toast, or shows a different toast when there is nothing to copy. onCreate does all the
 * work and then finishes, so each launch is a one-shot copy with no screen of its own.
 */
package android.support.dexpro.app;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.strings.decrypt.EncodedStringTable;

public class CopyClip extends Activity {
	private String errorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, EncodedStringTable.getClipAdrtKey());
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        String text = i.getStringExtra(EncodedStringTable.getClipExtraKey());
        // A null extra and an empty string both take the else branch, so in either case the
        // clipboard is left as it was.
        if (text != null && !text.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(EncodedStringTable.getClipboardService());
            ClipData clip = ClipData.newPlainText(EncodedStringTable.getClipLabel(), text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), EncodedStringTable.getCopiedToastText(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), EncodedStringTable.getEmptyToastText(), Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
