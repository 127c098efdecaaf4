// Stand-in for the Go-mobile class centrifuge.Publication (native centrifuge client library not
// available here): one item of a channel's history.
package centrifuge;

public final class Publication {

    private final byte[] data;

    Publication(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
