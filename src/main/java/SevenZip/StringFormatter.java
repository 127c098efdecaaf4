package SevenZip;

/**
 * String-joining helpers that the code's messages and labels call: each joins its arguments in
 * order.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String join(String prefix, String value) {
        return prefix + value;
    }
}
