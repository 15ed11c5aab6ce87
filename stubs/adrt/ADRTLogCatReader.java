package adrt;

import android.content.Context;

/**
 * Stand-in for the runtime log bridge of the AIDE IDE, which an app built there calls as each
 * activity starts. Outside that IDE there is nothing to bridge to, so it does nothing.
 */
public class ADRTLogCatReader {
	public static void onContext(Context context, String key) {
	}
}
