// Stand-in for the Go-mobile class centrifuge.DisconnectEvent (native centrifuge client library not
// available here).
package centrifuge;

public final class DisconnectEvent {

    private final String reason;
    private final boolean reconnect;

    DisconnectEvent(String reason, boolean reconnect) {
        this.reason = reason;
        this.reconnect = reconnect;
    }

    public String getReason() {
        return reason;
    }

    /** Whether the client will connect again by itself. */
    public boolean getReconnect() {
        return reconnect;
    }
}
