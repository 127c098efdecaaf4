// Stand-in for the result type of scanner.Scanner.scanSecureLine (native library not available here).
package scanner;

public final class ScanState {

    private final SecureLineResponse secureLineResponse;

    ScanState(SecureLineResponse secureLineResponse) {
        this.secureLineResponse = secureLineResponse;
    }

    public SecureLineResponse getSecureLineResponse() {
        return secureLineResponse;
    }
}
