// Stand-in for the Go-mobile class wrapper.DNSConfig (native VPN tunnel library not available here):
// DNS servers for a tunnel, with a TLS host name per address.
package wrapper;

import java.util.ArrayList;
import java.util.List;

public final class DNSConfig {

    final List<String> ips = new ArrayList<>();
    final List<String> hostnames = new ArrayList<>();

    public DNSConfig() {
    }

    public void addIP(String ip) {
        ips.add(ip);
    }

    public void addHostname(String hostname) {
        hostnames.add(hostname);
    }

    @Override public String toString() {
        return "DNSConfig" + ips + hostnames;
    }
}
