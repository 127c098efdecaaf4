// Stand-in for the Go-mobile interface gotenta.DebugListener (native library not available here).
package gotenta;

public interface DebugListener {
    void debugStr(String message);
}
