// Stand-in for the Go-mobile class gotenta.DnsData (native library not available here): a resolver
// setup with its server list, cache and timeout. Names are resolved through InetAddress (the system
// resolver); the server list and TLS switch are kept but not used for lookups.
package gotenta;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class DnsData {

    private static final ExecutorService lookups = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "gotenta-dns");
        t.setDaemon(true);
        return t;
    });

    private final ServerList serverList = new ServerList();
    private final DnsCache dnsCache = new DnsCache();
    private DebugListener listener;
    private boolean tlsEnabled;
    private long queryTimeout = 3000;

    public DnsData() {
    }

    public ServerList getServerList() {
        return serverList;
    }

    public DnsCache getDnsCache() {
        return dnsCache;
    }

    public void setListener(DebugListener listener) {
        this.listener = listener;
    }

    public void setTLSEnabled(boolean enabled) {
        this.tlsEnabled = enabled;
    }

    public long getQueryTimeout() {
        return queryTimeout;
    }

    /** Milliseconds a lookup may take. */
    public void setQueryTimeout(long millis) {
        this.queryTimeout = millis;
    }

    /**
     * Resolves the host, from the cache when it is there; a failed or timed-out lookup gives an empty
     * list, which is not cached.
     */
    IpList resolve(String host) {
        IpList cached = dnsCache.findHost(host);
        if (cached != null) return cached;
        List<InetAddress> addresses;
        try {
            Future<InetAddress[]> lookup = lookups.submit(() -> InetAddress.getAllByName(host));
            addresses = Arrays.asList(lookup.get(queryTimeout > 0 ? queryTimeout : Long.MAX_VALUE, TimeUnit.MILLISECONDS));
        } catch (Exception e) {
            debug("lookup of " + host + " failed: " + e);
            return new IpList(Collections.emptyList());
        }
        IpList ipList = new IpList(addresses);
        debug("resolved " + host + " to " + ipList + (tlsEnabled ? " (TLS asked)" : ""));
        dnsCache.put(host, ipList);
        return ipList;
    }

    private void debug(String message) {
        DebugListener l = listener;
        if (l != null) l.debugStr(message);
    }
}
