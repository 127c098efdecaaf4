/*
 * Static logging front end that sends messages to Android's logcat and, once open has been called,
 * also to a rotating file through one shared RotatingLogWriter. Every level method except wtf
 * funnels into writeLog. writeLog picks logcat, the file, or both, based on the debuggable flag,
 * the shared tag's level and the persisted debug switch. File writes, flushes and closes all lock
 * on the writer object. open must run before setDebugEnabled, because setDebugEnabled uses
 * appContext.
 */
package com.lanretro.symlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Date;
import java.util.Locale;

public class SymLog {
	public static boolean debugEnabled;
	public static RotatingLogWriter logWriter;
	public static Context appContext;

	public static void println(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
	}

	public static void v(String tag, String msg) {
		writeLog(tag, Log.VERBOSE, msg, null);
	}

	public static void v(String tag, String msg, Throwable e) {
		writeLog(tag, Log.VERBOSE, msg, e);
	}

	public static void d(String tag, String msg) {
		writeLog(tag, Log.DEBUG, msg, null);
	}

	public static void d(String tag, String msg, Throwable e) {
		writeLog(tag, Log.DEBUG, msg, e);
	}

	public static void i(String tag, String msg) {
		writeLog(tag, Log.INFO, msg, null);
	}

	public static void i(String tag, String msg, Throwable e) {
		writeLog(tag, Log.INFO, msg, e);
	}

	public static void w(String tag, String msg) {
		writeLog(tag, Log.WARN, msg, null);
	}

	public static void w(String tag, String msg, Throwable e) {
		writeLog(tag, Log.WARN, msg, e);
	}

	public static void w(String tag, Throwable e) {
		writeLog(tag, Log.WARN, Log.getStackTraceString(e), null);
	}

	public static void e(String tag, String msg) {
		writeLog(tag, Log.ERROR, msg, null);
	}

	public static void e(String tag, String msg, Throwable e) {
		writeLog(tag, Log.ERROR, msg, e);
	}

	/**
	 * The wtf variants go straight to logcat and never reach the file.
	 */
	public static void wtf(String tag, String msg) {
		Log.wtf(tag, msg);
	}

	public static void wtf(String tag, Throwable e) {
		Log.wtf(tag, e);
	}

	public static void wtf(String tag, String msg, Throwable e) {
		Log.wtf(tag, msg, e);
	}

	public static String getStackTraceString(Throwable e) {
		return Log.getStackTraceString(e);
	}

	/**
	 * Both the shared library tag and the given tag must allow the level.
	 */
	public static boolean isLoggable(String tag, int level) {
		if (!Log.isLoggable("SymantecLog", level)) return false;

		return Log.isLoggable(tag, level);
	}

	public static boolean isOn(int level) {
		return Log.isLoggable("SymantecLog", level);
	}

	/**
	 * Context and the debug switch are reloaded on every call, but the writer is built only once,
	 * until close clears it.
	 */
	public static void open(Context context, String baseName, long bytesPerFile, int maxFiles) {
		appContext = context;
		SharedPreferences pref = appContext.getSharedPreferences("symlog_pref", Context.MODE_PRIVATE);
		debugEnabled = pref.getBoolean("debug_log_enabled", false);

		if (logWriter == null) {
			logWriter = new RotatingLogWriter();

			Reader reader = null;
			int logId = -1;
			try {
				reader = new InputStreamReader(new FileInputStream("/proc/self/stat"), "UTF-8");
				// the first field of /proc/self/stat is the process id
				char[] buffer = new char[12];
				if (reader.read(buffer) > 0) {
					String s = new String(buffer);
					int pos = s.indexOf(' ');
					if (pos != -1) s = s.substring(0, pos);
					// Up to 12 chars are read and the text before the first space is kept, so
					// "4321 (app) S" gives 4321. On a read failure logId stays -1.
					logId = Integer.parseInt(s);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						/* no-op */
					}
				}
			}

			logWriter.logId = logId;
			logWriter.bytesWritten = 0;

			synchronized (logWriter) {
				logWriter.context = context;
				logWriter.baseName = baseName;
				logWriter.maxBytes = bytesPerFile;
				logWriter.maxFiles = maxFiles;
				// Resumes the last used file number in append mode, so bytesWritten picks up the
				// file's existing length.
				logWriter.open(context.getSharedPreferences("symlog_pref", Context.MODE_PRIVATE).getInt("current_log_id", 1), baseName, true);
			}
		}
	}

	public static void flush() {
		RotatingLogWriter logWriter = SymLog.logWriter;
		if (logWriter != null) {
			synchronized (logWriter) {
				if (logWriter.writer != null) {
					try {
						logWriter.writer.flush();
					} catch (IOException e) {
						e.getMessage();
					}
				}
			}
		}
	}

	public static void close() {
		RotatingLogWriter logWriter = SymLog.logWriter;
		if (logWriter != null) {
			synchronized (logWriter) {
				if (logWriter.writer != null) {
					try {
						logWriter.writer.close();
						logWriter.writer = null;
					} catch (IOException e) {
						e.getMessage();
					}
				}
			}
			// Dropping the reference lets a later open build a fresh writer.
			SymLog.logWriter = null;
		}
	}

	public static void setDebugEnabled(boolean enabled) {
		SymLog.i("SymLog", "set debug log enabled: " + enabled);
		// Persisted so that the next open restores it.
		appContext.getSharedPreferences("symlog_pref", Context.MODE_PRIVATE).edit().putBoolean("debug_log_enabled", enabled).apply();
		debugEnabled = enabled;
	}

	public static boolean getDebugEnabled() {
		return debugEnabled;
	}

	public static void writeLog(String tag, int priority, String msg, Throwable e) {
		boolean dbgBuild = (appContext != null && ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
		// non-debuggable builds should never log at VERBOSE level (2)
		if (!dbgBuild && (priority == Log.VERBOSE)) {
			return;
		}
		// A line goes to the file if any of the three conditions holds. It goes to logcat only
		// when the level is on for the shared tag or the build is debuggable, so the debug switch
		// alone sends lines to the file only.
		if (isOn(priority) || dbgBuild || getDebugEnabled()) {
			if (isOn(priority) || dbgBuild) {
				if (e != null) msg += '\n' + Log.getStackTraceString(e);
				println(priority, tag, msg);
			}

			RotatingLogWriter logWriter = SymLog.logWriter;
			if (logWriter != null) {
				synchronized (logWriter) {
					// If the file failed to open or has been closed, the line is dropped.
					if (logWriter.writer == null) return;

					Date timestamp = new Date();
					StringBuilder sb = new StringBuilder();
					// After the time comes the process id and thread id, each padded to five
					// places, then a one-letter level, tag and message, for example " 4321    12 I
					// MyTag: hello".
					sb.append(RotatingLogWriter.timestampFormat.format(timestamp))
							.append(' ').append(String.format(Locale.US,"%5d %5d", logWriter.logId, Thread.currentThread().getId())).append(' ');
					switch (priority) {
						case Log.ASSERT:
							sb.append('A');
							break;
						case Log.DEBUG:
							sb.append('D');
							break;
						case Log.ERROR:
							sb.append('E');
							break;
						case Log.INFO:
							sb.append('I');
							break;
						case Log.VERBOSE:
							sb.append('V');
							break;
						case Log.WARN:
							sb.append('W');
							break;
						default:
							sb.append('-');
					}
					sb.append(' ').append(tag).append(": ").append(msg);

					if (e != null) {
						sb.append("\nEXCEPTION: ").append(e.getMessage())
								.append("\n").append(SymLog.getStackTraceString(e));
					}
					sb.append('\n');

					// 4k MAX
					String allmsg = sb.toString();
					// Lengths here are in chars, and the cut applies to the whole line, including
					// any stack trace.
					if (allmsg.length() > 4096) {
						allmsg = allmsg.substring(0, 4096);
					}

					// The writer rotates before writing when the line would push the file past
					// maxBytes: for example, 9,900 written plus a 200-char line against a 10,000
					// limit. If rotation fails, the line is dropped.
					if ((logWriter.bytesWritten + allmsg.length() > logWriter.maxBytes) && !logWriter.rotate()) {
						return;
					}

					try {
						logWriter.writer.write(allmsg);
						logWriter.bytesWritten += allmsg.length();
					} catch (IOException ioexc) {
						ioexc.printStackTrace();
					}
				}
			}
		}
	}
}
