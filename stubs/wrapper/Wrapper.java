// Stand-in for the Go-mobile package class wrapper.Wrapper (native VPN tunnel library not available
// here).
package wrapper;

public abstract class Wrapper {

    static volatile long logLevel;

    private Wrapper() {
    }

    public static void touch() {
    }

    /** Level of the messages the tunnels pass to MimicFeedback.logger; 0 passes none. */
    public static void setLogLevel(long level) {
        logLevel = level;
    }
}
