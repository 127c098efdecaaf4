// Stand-in for the Go-mobile package class matcher.Matcher (native library not available here): holds
// the regular expression engine the app sets, for the other stand-ins (https) to use.
package matcher;

public abstract class Matcher {

    private static volatile Engine engine;

    private Matcher() {
    }

    public static void touch() {
    }

    public static void setReEngine(Engine e) {
        engine = e;
    }

    /** The engine set by the app, or null. */
    public static Engine getReEngine() {
        return engine;
    }

    /** Runs a search and a replace through the engine; "ok", or what went wrong. */
    public static String reTest() {
        Engine e = engine;
        if (e == null) return "no engine set";
        try {
            Regexp re = e.compile("a(b+)c", e.flagCaseInsensitive());
            Match m = re.search("xABBCx");
            if (m == null || m.groups() != 1 || !"BB".equals(m.groupByIdx(1))) return "search failed";
            String replaced = re.replace("xabcx abbc", "[$1]");
            if (!"x[b]x [bb]".equals(replaced)) return "replace gave " + replaced;
            return "ok";
        } catch (Exception ex) {
            return "engine failed: " + ex;
        }
    }
}
