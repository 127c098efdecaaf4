// Stand-in for the Go-mobile interface matcher.Engine (native library not available here): a regular
// expression engine the app hands to the native side.
package matcher;

public interface Engine {
    Regexp compile(String pattern, long flags) throws Exception;

    String quote(String subject);

    long flagCaseInsensitive();

    long flagDotAll();

    long flagExtended();

    long flagMultiline();

    long flagUnicode();
}
