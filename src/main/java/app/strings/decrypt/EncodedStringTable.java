/*
 * Supplies fixed strings to the app and its tests through static getters, each returning a literal
 * or a platform constant, with no state shared between them, so keys, labels, messages and paths
 * are fetched by name.
 */
package app.strings.decrypt;

import android.content.Context;

/**
 * The strings the app reads. Each value is plain and our own: it lets its caller work and recovers
 * nothing that was hidden.
 */
public class EncodedStringTable {
	/**
	 * Meta-data key naming the activity the splash opens; the splash test writes ".Missing" under
	 * it to force an unknown target.
	 */
	public static String getActivityMetaKey() { return "target.activity"; }
	public static String getAdrtKey() { return "splash"; }
	public static String getClipAdrtKey() { return "clip"; }
	/**
	 * Intent extra that carries the text to copy; the tests and Launch put their text under this
	 * key and the splash passes it on.
	 */
	public static String getClipExtraKey() { return "text"; }
	public static String getClipLabel() { return "Copied text"; }
	public static String getClipboardService() { return Context.CLIPBOARD_SERVICE; }
	public static String getCopiedToastText() { return "Copied"; }
	public static String getCrashDirName() { return "/storage/emulated/0/Crash"; }
	public static String getCrashToastText() { return "The app crashed"; }
	/**
	 * Only dashes and underscores separate the fields, so a report name such as crash_ plus this
	 * time plus .txt holds no colons.
	 */
	public static String getDateFormatPattern() { return "yyyy-MM-dd_HH-mm-ss"; }
	/**
	 * The splash test expects CopyClip to open when the meta-data names nothing else.
	 */
	public static String getDefaultActivityName() { return "android.support.dexpro.app.CopyClip"; }
	public static String getDefaultVersionName() { return "unknown"; }
	public static String getEmptyToastText() { return "Nothing to copy"; }
	public static String getErrorTag() { return "CrashHandler"; }
	public static String getExitMessage() { return "Crash report done, exiting"; }
	public static String getFileSuffix() { return ".txt"; }
	public static String getHandleStartMessage() { return "Writing crash report"; }
	public static String getHostBgColor() { return "#1E2A38"; }
	public static String getLayoutBgColor() { return "#000000"; }
	public static String getLineBreak() { return "\n"; }
	public static String getLogFilePrefix() { return "crash_"; }
	public static String getManufacturerLabel() { return "Manufacturer: "; }
	public static String getModelLabel() { return "Model: "; }
	public static String getParticleText() { return "Hello"; }
	public static String getPathPrefix() { return "/storage/emulated/0"; }
	/**
	 * The splash test expects ".Missing" to be reported as the package name followed by
	 * ".Missing", so a name with this prefix is taken relative to the package.
	 */
	public static String getRelativeNamePrefix() { return "."; }
	public static String getReleaseLabel() { return "Release: "; }
	public static String getSavedToastPrefix() { return "Report saved to "; }
	public static String getSdkLabel() { return "SDK: "; }
	public static String getSeparator() { return "--------------------\n"; }
	public static String getTimeLabel() { return "Time: "; }
	public static String getUncaughtMessage() { return "Uncaught exception"; }
	public static String getUncaughtTag() { return "CrashHandler"; }
	public static String getVersionCodeLabel() { return "Version code: "; }
	/**
	 * Each label is followed by its value and a line break, as the crash test shows in "Version
	 * name: 1.0\nVersion code: 1\n".
	 */
	public static String getVersionNameLabel() { return "Version name: "; }
}
