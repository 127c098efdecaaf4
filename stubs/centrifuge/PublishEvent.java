// Stand-in for the Go-mobile class centrifuge.PublishEvent (native centrifuge client library not
// available here): a publication in a subscribed channel.
package centrifuge;

public final class PublishEvent {

    private final byte[] data;

    PublishEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
