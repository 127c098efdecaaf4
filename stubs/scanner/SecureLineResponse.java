// Stand-in for the response type inside scanner.ScanState (native library not available here).
package scanner;

public final class SecureLineResponse {

    private final boolean inVpnTunnel;

    SecureLineResponse(boolean inVpnTunnel) {
        this.inVpnTunnel = inVpnTunnel;
    }

    /** Whether the device's traffic runs through the scanned VPN tunnel. */
    public boolean getInVpnTunnel() {
        return inVpnTunnel;
    }
}
