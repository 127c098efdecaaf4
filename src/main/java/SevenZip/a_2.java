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

    public static String i(String prefix, Object value) {
        return prefix + value;
    }

    public static String k(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String l(String prefix, Object first, String middle, Object second) {
        return prefix + first + middle + second;
    }

    public static String D(Object first, String middle, Object second) {
        return first + middle + second;
    }

    public static String m(String prefix, Object first, String middle, Object second, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    /**
     * Starts a builder with the five parts, for callers that append more through q.
     */
    public static StringBuilder s(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }

    public static String q(StringBuilder sb, String first, String middle, String second) {
        return sb.append(first).append(middle).append(second).toString();
    }
}
