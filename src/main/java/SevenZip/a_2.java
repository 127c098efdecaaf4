package SevenZip;

/**
 * The string-concatenation helper that T8's length check calls: joins its arguments in order.
 */
public final class a_2 {

    private a_2() {
    }

    public static String f(String prefix, int value) {
        return prefix + value;
    }
}
