// Stand-in for the Go-mobile class gotenta.DnsCache (native library not available here): host names
// resolved through a DnsData and their addresses.
package gotenta;

import java.util.HashMap;
import java.util.Map;

public final class DnsCache {

    private final Map<String, IpList> hosts = new HashMap<>();

    public synchronized void clearCache() {
        hosts.clear();
    }

    /** The cached addresses of the host, or null when it was not resolved yet. */
    public synchronized IpList findHost(String host) {
        if (host == null) return null;
        return hosts.get(host.toLowerCase());
    }

    synchronized void put(String host, IpList ipList) {
        hosts.put(host.toLowerCase(), ipList);
    }
}
