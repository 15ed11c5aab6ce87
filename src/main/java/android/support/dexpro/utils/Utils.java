package android.support.dexpro.utils;

import android.content.Context;

public class Utils {
	/**
	 * The application's label, as the launcher shows it.
	 */
	public static String getAppName(Context context) {
		// A null context throws NullPointerException; the label is a CharSequence, hence toString.
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}
}
