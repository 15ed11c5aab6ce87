package app.crash;

/**
 * Keeps the default handler from before CrashHandler was installed, for CrashHandler to fall back on.
 */
public class CrashHandlerHolder {
	/**
	 * Null until CrashApplication.onCreate runs, or when no handler was set before.
	 */
	public static Thread.UncaughtExceptionHandler defaultHandler;
}
