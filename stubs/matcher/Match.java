// Stand-in for the Go-mobile interface matcher.Match (native library not available here).
package matcher;

public interface Match {
    long groups();

    boolean groupPresentByName(String name);

    boolean groupPresentByIdx(long idx);

    String groupByName(String name);

    String groupByIdx(long idx);

    /** Moves to the next match; false when there is none. */
    boolean next();
}
