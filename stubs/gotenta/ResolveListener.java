// Stand-in for the Go-mobile interface gotenta.ResolveListener (native library not available here).
package gotenta;

public interface ResolveListener {
    void resolved(String host, IpList ipList);
}
