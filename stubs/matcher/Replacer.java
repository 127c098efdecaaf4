// Stand-in for the Go-mobile interface matcher.Replacer (native library not available here).
package matcher;

public interface Replacer {
    String replacement(Match match);
}
