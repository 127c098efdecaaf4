// Stand-in for the Go-mobile class centrifuge.ConnectEvent (native centrifuge client library not
// available here).
package centrifuge;

public final class ConnectEvent {

    private final String clientID;

    ConnectEvent(String clientID) {
        this.clientID = clientID;
    }

    public String getClientID() {
        return clientID;
    }
}
