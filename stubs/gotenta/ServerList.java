// Stand-in for the Go-mobile class gotenta.ServerList (native library not available here): the DNS
// servers of a DnsData, by address and by TLS host name. The stand-in's lookups go through the
// system resolver (InetAddress), so the list is only kept.
package gotenta;

import java.util.ArrayList;
import java.util.List;

public final class ServerList {

    final List<String> addresses = new ArrayList<>();
    final List<String> names = new ArrayList<>();

    public synchronized void clear() {
        addresses.clear();
        names.clear();
    }

    public synchronized void addServer(String ip) {
        addresses.add(ip);
    }

    public synchronized void addServerName(String hostName) {
        names.add(hostName);
    }

    @Override public synchronized String toString() {
        return "ServerList" + addresses + names;
    }
}
