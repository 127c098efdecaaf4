// Stand-in for the vendor logging library's LogcatLogger (com.avast.android.logging, not served here): writes
// to Android's log at or above loggingLevel (an android.util.Log priority).
package com.avast.android.logging;

import android.util.Log;

public class LogcatLogger {
    public enum Level {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR),
        ASSERT(Log.ASSERT),
        NONE(Integer.MAX_VALUE);

        private final int androidLevel;

        Level(int androidLevel) {
            this.androidLevel = androidLevel;
        }

        public int getAndroidLevel() {
            return androidLevel;
        }
    }

    private final int loggingLevel;
    private boolean shorteningTags = true;

    public LogcatLogger(int loggingLevel) {
        this.loggingLevel = loggingLevel;
    }

    public int getLoggingLevel() {
        return loggingLevel;
    }

    public boolean getShorteningTags() {
        return shorteningTags;
    }

    public void setShorteningTags(boolean shorteningTags) {
        this.shorteningTags = shorteningTags;
    }

    private void print(int priority, String tag, Throwable throwable, String message) {
        if (priority < loggingLevel) {
            return;
        }
        String text = message == null ? "" : message;
        if (throwable != null) {
            text = text + "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(priority, shorteningTags ? LoggingUtils.shortenClassNameTag(tag, 23) : tag, text);
    }

    public void v(String tag, String message) {
        print(Log.VERBOSE, tag, null, message);
    }

    public void d(String tag, String message) {
        print(Log.DEBUG, tag, null, message);
    }

    public void i(String tag, String message) {
        print(Log.INFO, tag, null, message);
    }

    public void w(String tag, String message) {
        print(Log.WARN, tag, null, message);
    }

    public void e(String tag, String message) {
        print(Log.ERROR, tag, null, message);
    }

    public void wtf(String tag, String message) {
        print(Log.ASSERT, tag, null, message);
    }

    public void v(String tag, Throwable throwable, String message) {
        print(Log.VERBOSE, tag, throwable, message);
    }

    public void d(String tag, Throwable throwable, String message) {
        print(Log.DEBUG, tag, throwable, message);
    }

    public void i(String tag, Throwable throwable, String message) {
        print(Log.INFO, tag, throwable, message);
    }

    public void w(String tag, Throwable throwable, String message) {
        print(Log.WARN, tag, throwable, message);
    }

    public void e(String tag, Throwable throwable, String message) {
        print(Log.ERROR, tag, throwable, message);
    }

    public void wtf(String tag, Throwable throwable, String message) {
        print(Log.ASSERT, tag, throwable, message);
    }
}
