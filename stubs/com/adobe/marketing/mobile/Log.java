// Stand-in for an internal class of Adobe mobile core v1 (not served here), with only what
// ConfigurationListenerBootEvent uses.
// Its a and c write a formatted message to Android's log.
package com.adobe.marketing.mobile;

final class Log {
    private Log() {
    }

    static void a(String tag, String format, Object... args) {
        android.util.Log.d(tag, String.format(format, args));
    }

    static void c(String tag, String format, Object... args) {
        android.util.Log.v(tag, String.format(format, args));
    }
}
