// Stand-in for the Go-mobile class centrifuge.Client (native centrifuge client library not available
// here), the client of a real-time messaging server. A plain stand-in with no network: connect and
// disconnect report to the handlers the app sets, on the client's own thread, as the real client
// does. Channel subscriptions need the native library (centrifuge.Subscription is a native proxy),
// so newSubscription throws.
package centrifuge;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Client {

    private final String url;
    private final Config config;
    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "centrifuge-client");
        t.setDaemon(true);
        return t;
    });
    private String token;
    private PrivateSubHandler privateSubHandler;
    private ConnectHandler connectHandler;
    private DisconnectHandler disconnectHandler;
    private RefreshHandler refreshHandler;
    private String clientID;

    Client(String url, Config config) {
        this.url = url;
        this.config = config;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void onPrivateSub(PrivateSubHandler handler) {
        privateSubHandler = handler;
    }

    public void onConnect(ConnectHandler handler) {
        connectHandler = handler;
    }

    public void onDisconnect(DisconnectHandler handler) {
        disconnectHandler = handler;
    }

    public void onRefresh(RefreshHandler handler) {
        refreshHandler = handler;
    }

    /** Connects and reports it with a new client ID; a connected client stays as it is. */
    public void connect() throws Exception {
        events.execute(() -> {
            if (clientID != null) return;
            clientID = UUID.randomUUID().toString();
            ConnectHandler handler = connectHandler;
            if (handler != null) handler.onConnect(this, new ConnectEvent(clientID));
        });
    }

    /** Disconnects and reports it, without reconnecting; a disconnected client reports nothing. */
    public void disconnect() throws Exception {
        events.execute(() -> {
            if (clientID == null) return;
            clientID = null;
            DisconnectHandler handler = disconnectHandler;
            if (handler != null) handler.onDisconnect(this, new DisconnectEvent("clean disconnect", false));
        });
    }

    public Subscription newSubscription(String channel) throws Exception {
        throw new Exception("subscribing to " + channel + " needs the native centrifuge library");
    }

    @Override public String toString() {
        return "Client{" + url + (clientID != null ? ", " + clientID : "") + "}";
    }
}
