// Stand-in for the Go-mobile interface matcher.Regexp (native library not available here).
package matcher;

public interface Regexp {
    /** The first match, or null. */
    Match search(String subject);

    String replace(String subject, String replacement);

    String replaceFunc(String subject, Replacer replacer);
}
