package app.crash;

import android.app.Application;

/**
 * Installs CrashHandler as the app starts, keeping the previous default handler to fall back on.
 */
public class CrashApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// This is read before it is replaced, or the stored fallback would be CrashHandler itself.
		CrashHandlerHolder.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}
}
