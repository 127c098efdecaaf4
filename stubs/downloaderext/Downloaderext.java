// Stand-in for the Go-mobile package class downloaderext.Downloaderext (native library not available
// here).
package downloaderext;

public abstract class Downloaderext {

    static volatile boolean loggingEnabled;

    private Downloaderext() {
    }

    public static void touch() {
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }
}
