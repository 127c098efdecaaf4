// Stand-in for the Go-mobile package class scanner.Scanner (native library not available here). It
// stands for a scan of the device-level VPN tunnel; this plain stand-in probes nothing and finds no
// tunnel of that kind.
package scanner;

public abstract class Scanner {

    private Scanner() {
    }

    public static void touch() {
    }

    public static ScanState scanSecureLine() throws Exception {
        return new ScanState(new SecureLineResponse(false));
    }
}
