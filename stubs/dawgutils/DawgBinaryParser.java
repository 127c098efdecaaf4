// Stand-in for the Go-mobile interface dawgutils.DawgBinaryParser (native library not available
// here): receives the result of Dawgutils.binaryParse.
package dawgutils;

public interface DawgBinaryParser {
    void onCompleted(Dawg dawg);

    void onDebug(String message);

    void onFailed(String cause);
}
