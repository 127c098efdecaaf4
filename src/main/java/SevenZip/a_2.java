package SevenZip;

/**
 * String-concatenation helpers that the code's log and error messages call: each joins its
 * arguments in order.
 */
public final class a_2 {

    private a_2() {
    }

    public static String f(String prefix, int value) {
        return prefix + value;
    }

    public static String j(String prefix, String value) {
        return prefix + value;
    }

    public static String C(String prefix, String value) {
        return prefix + value;
    }

    /**
     * Starts a builder with both arguments, for callers that append more.
     */
    public static StringBuilder u(String prefix, String value) {
        return new StringBuilder(prefix).append(value);
    }
}
