// Stand-in for the vendor logging library's Alf (com.avast.android.logging, not served here): a tagged logger
// that hands each message to the registered loggers (a logcat logger at first).
package com.avast.android.logging;

import android.util.Log;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Alf {
    private static final List<LogcatLogger> loggers = new CopyOnWriteArrayList<>();

    static {
        loggers.add(new LogcatLogger(Log.DEBUG));
    }

    private final String tag;

    public Alf(String tag) {
        this.tag = tag;
    }

    public static void removeAllLoggers() {
        loggers.clear();
    }

    public void v(String message) {
        v(null, message);
    }

    public void d(String message) {
        d(null, message);
    }

    public void i(String message) {
        i(null, message);
    }

    public void w(String message) {
        w(null, message);
    }

    public void e(String message) {
        e(null, message);
    }

    public void wtf(String message) {
        wtf(null, message);
    }

    public void v(Throwable throwable, String message) {
        for (LogcatLogger logger : loggers) {
            logger.v(tag, throwable, message);
        }
    }

    public void d(Throwable throwable, String message) {
        for (LogcatLogger logger : loggers) {
            logger.d(tag, throwable, message);
        }
    }

    public void i(Throwable throwable, String message) {
        for (LogcatLogger logger : loggers) {
            logger.i(tag, throwable, message);
        }
    }

    public void w(Throwable throwable, String message) {
        for (LogcatLogger logger : loggers) {
            logger.w(tag, throwable, message);
        }
    }

    public void e(Throwable throwable, String message) {
        for (LogcatLogger logger : loggers) {
            logger.e(tag, throwable, message);
        }
    }

    public void wtf(Throwable throwable, String message) {
        for (LogcatLogger logger : loggers) {
            logger.wtf(tag, throwable, message);
        }
    }
}
