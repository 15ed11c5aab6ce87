/*
 * Handles uncaught exceptions by writing a plain-text crash report to a file, showing toasts and
 * ending the process with status 2. uncaughtException passes the throwable to handleCrash.
 * handleCrash gathers the time, device fields, app version and stack trace into one string and
 * saves it through writeToFile. It then shows a toast, plus a second one with the file path when
 * the save worked. handleCrash exits the process itself, so control returns only when it throws;
 * that case goes to CrashHandlerHolder.defaultHandler, or exits when that is null.
 */
package app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.dexpro.utils.DexCrypto;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.strings.decrypt.EncodedStringTable;

public class CrashHandler
implements Thread.UncaughtExceptionHandler {
	public final Context appContext;

	public CrashHandler(Context context) {
		this.appContext = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Log.e(DexCrypto.ab(EncodedStringTable.getUncaughtTag()), DexCrypto.ab(EncodedStringTable.getUncaughtMessage()));
		try {
			this.handleCrash(throwable);
		} catch (Throwable e) {
			e.printStackTrace();
			if (CrashHandlerHolder.defaultHandler != null) {
				CrashHandlerHolder.defaultHandler.uncaughtException(thread, throwable);
			} else {
				System.exit(2);
			}
		}
	}

	// Writes a crash report with device and app details to a file, shows toasts, then exits
	public final void handleCrash(Throwable throwable) {
		String error_tag = DexCrypto.ab(EncodedStringTable.getErrorTag());
		Log.e(error_tag, DexCrypto.ab(EncodedStringTable.getHandleStartMessage()));
		SimpleDateFormat dateFormat = new SimpleDateFormat(DexCrypto.ab(EncodedStringTable.getDateFormatPattern()));
		String date = dateFormat.format(new Date());
		// The name is a table prefix, the formatted current time and a table suffix. Two crashes
		// at the same formatted time share a name, and the later report overwrites the earlier.
		String crash_log_path = DexCrypto.ab(EncodedStringTable.getLogFilePrefix())+date+DexCrypto.ab(EncodedStringTable.getFileSuffix());

		String file_path;
		// From API 30 (R) a fixed directory name from the table is used; below that, the app's
		// external files directory.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			file_path = DexCrypto.ab(EncodedStringTable.getCrashDirName());
		} else {
			file_path = String.valueOf(this.appContext.getExternalFilesDir(null));
		}
		File file = new File(file_path, crash_log_path);
		String packageVersionName = DexCrypto.ab(EncodedStringTable.getDefaultVersionName());
		// Both keep their defaults, the table's version name and 0, if the lookup throws
		// NameNotFoundException.
		long packageVersionCode = 0;
		try {
			PackageInfo packageInfo = this.appContext.getPackageManager().getPackageInfo(this.appContext.getPackageName(), 0);
			packageVersionName = packageInfo.versionName;
			// getLongVersionCode exists from API 28 (P); older releases read the int versionCode,
			// widened to long.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				packageVersionCode = packageInfo.getLongVersionCode();
			} else {
				packageVersionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {}
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		throwable.printStackTrace(printWriter);
		String CrashStr = stringWriter.toString();
		printWriter.close();
		// The report is laid out as a separator, then one label and value per line for time,
		// manufacturer, model, release, SDK level, version name and version code, then another
		// separator and the full stack trace.
		StringBuilder loginfo = new StringBuilder();
		String line = DexCrypto.ab(EncodedStringTable.getSeparator());
		loginfo.append(line);
		loginfo.append(DexCrypto.ab(EncodedStringTable.getTimeLabel()));
		loginfo.append(date);
		String line_break = DexCrypto.ab(EncodedStringTable.getLineBreak());
		loginfo.append(line_break);
		loginfo.append(DexCrypto.ab(EncodedStringTable.getManufacturerLabel()));
		loginfo.append(Build.MANUFACTURER);
		loginfo.append(line_break);
		loginfo.append(DexCrypto.ab(EncodedStringTable.getModelLabel()));
		loginfo.append(Build.MODEL);
		loginfo.append(line_break);
		loginfo.append(DexCrypto.ab(EncodedStringTable.getReleaseLabel()));
		loginfo.append(Build.VERSION.RELEASE);
		loginfo.append(line_break);
		loginfo.append(DexCrypto.ab(EncodedStringTable.getSdkLabel()));
		loginfo.append(Build.VERSION.SDK_INT);
		loginfo.append(line_break);
		loginfo.append(DexCrypto.ab(EncodedStringTable.getVersionNameLabel()));
		loginfo.append(packageVersionName);
		loginfo.append(line_break);
		loginfo.append(DexCrypto.ab(EncodedStringTable.getVersionCodeLabel()));
		loginfo.append(packageVersionCode);
		loginfo.append(line_break);
		loginfo.append(line);
		loginfo.append(line_break);
		loginfo.append(CrashStr);

		String errorLog = loginfo.toString();
		// Only a written report's path is toasted as saved.
		boolean saved = false;
		try {
			this.writeToFile(file, errorLog);
			saved = true;
		} catch (IOException e) {}
		// saved is reassigned above, so the lambda below captures this effectively final copy.
		boolean show_path = saved;
		CharSequence text = DexCrypto.ab(EncodedStringTable.getCrashToastText());
		// The path shown in the toast has every occurrence of a table-supplied prefix removed.
		String crash_detail = DexCrypto.ab(EncodedStringTable.getSavedToastPrefix())+String.valueOf(file).replace(DexCrypto.ab(EncodedStringTable.getPathPrefix()),"");
		// The toasts get a Looper of their own, as a crashed thread's runs no more, and the exit waits
		// while both show.
		new Thread(() -> {
			Looper.prepare();
			Toast.makeText(this.appContext, text, Toast.LENGTH_LONG).show();
			if (show_path) {
				Toast.makeText(this.appContext, crash_detail, Toast.LENGTH_LONG).show();
			}
			Looper.loop();
		}).start();
		try {
			// An interrupt only cuts the wait short; the exit still follows.
			Thread.sleep(7000);
		} catch (InterruptedException e) {}
		Log.e(error_tag, DexCrypto.ab(EncodedStringTable.getExitMessage()));
		System.exit(2);
	}

	public final void writeToFile(File file, String content) throws IOException {
		// Missing parent directories are created first; if they still can't be made, the stream
		// open below throws IOException back to handleCrash.
		File parentFile = file.getParentFile();
		if (parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}
		// An existing file is not an error: createNewFile then returns false, and the stream
		// truncates the file.
		file.createNewFile();
		FileOutputStream fos = new FileOutputStream(file);
		// The bytes use the platform default charset; an IOException on write propagates to the
		// caller, while one on close is ignored.
		fos.write(content.getBytes());
		try {
			fos.close();
		}
		catch (IOException e) {
		}
	}
}
