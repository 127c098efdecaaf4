// Stand-in for the Go-mobile class wrapper.MimicTunnel (native VPN tunnel library not available
// here). A plain stand-in with no real tunnel: connecting reports connecting, connected and zero
// traffic to the MimicFeedback, disconnecting reports disconnecting and disconnected; it carries no
// sockets, so socket calls answer -1.
package wrapper;

import java.util.concurrent.atomic.AtomicLong;

public final class MimicTunnel {

    public static final long StatusDNSError = 1;
    public static final long StatusDisconnecting = 2;
    public static final long StatusDisconnected = 3;
    public static final long StatusConnecting = 4;
    public static final long StatusConnected = 5;

    private static final AtomicLong ids = new AtomicLong();

    private final String id = "mt" + ids.incrementAndGet();
    private final long timeout;
    private final MimicFeedback feedback;
    private volatile long status = StatusDisconnected;
    private DNSConfig dnsConfig;

    /** The first argument is the dial timeout in milliseconds. */
    public MimicTunnel(long timeout, MimicFeedback feedback) {
        this.timeout = timeout;
        this.feedback = feedback;
    }

    public String id() {
        return id;
    }

    public long status() {
        return status;
    }

    /** Dials host:port; a target without a port throws. */
    public void tunnelConnect(String ipAndPort, DialerConfig config) throws Exception {
        int colon = ipAndPort == null ? -1 : ipAndPort.lastIndexOf(':');
        if (colon <= 0) throw new Exception("missing port in address " + ipAndPort);
        Integer.parseInt(ipAndPort.substring(colon + 1));
        if (config != null && config.dnsConfig != null) dnsConfig = config.dnsConfig;
        report(StatusConnecting);
        log("tunnel " + id + " to " + ipAndPort + " (stand-in, no traffic)");
        report(StatusConnected);
        feedback.statistics(0, 0, 0, 0, 0, 0);
    }

    /** Reports disconnecting and disconnected once; a tunnel already down reports nothing. */
    public void tunnelDisconnect() throws Exception {
        if (status == StatusDisconnected) return;
        report(StatusDisconnecting);
        report(StatusDisconnected);
    }

    public void setDNSConfig(DNSConfig dnsConfig) throws Exception {
        this.dnsConfig = dnsConfig;
    }

    /** The stand-in carries no sockets: -1. */
    public long socket(int domain, int type, int protocol) {
        return -1;
    }

    /** The stand-in carries no sockets: -1. */
    public long socketConnect(int socket, long addressFamily, int type, String address, int port) {
        return -1;
    }

    public void socketClose(int socket) throws Exception {
    }

    private void report(long newStatus) {
        status = newStatus;
        feedback.status(newStatus);
    }

    private void log(String message) {
        if (Wrapper.logLevel > 0) feedback.logger(message);
    }
}
