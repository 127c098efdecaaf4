// Stand-in for the Go-mobile class wrapper.DialerConfig (native VPN tunnel library not available
// here): CA certificate and DNS setup for dialing a tunnel.
package wrapper;

public final class DialerConfig {

    String caCert;
    DNSConfig dnsConfig;

    public DialerConfig() {
    }

    public void setCACert(String caCert) {
        this.caCert = caCert;
    }

    public void setDNSConfig(DNSConfig dnsConfig) {
        this.dnsConfig = dnsConfig;
    }
}
