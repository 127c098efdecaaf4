// Stand-in for the Go-mobile class centrifuge.Client (native centrifuge client library not available
// here), the client of a real-time messaging server. connect opens a websocket (OkHttp) to the URL
// it is given, sends the connect command with the token and reports the client ID that the server
// answers; a closed or failed socket and disconnect report to the disconnect handler. Handlers run
// on the client's own thread, as the real client does. Channel subscriptions need the native
// library (centrifuge.Subscription is a native proxy), so newSubscription throws.
package centrifuge;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.json.JSONObject;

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
    private WebSocket socket;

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

    /** Opens the socket and sends the connect command; an open or opening client stays as it is. */
    public void connect() throws Exception {
        events.execute(() -> {
            if (socket != null) return;
            OkHttpClient http = new OkHttpClient.Builder()
                    .pingInterval(config.getPingIntervalMilliseconds(), TimeUnit.MILLISECONDS)
                    .readTimeout(config.getReadTimeoutMilliseconds(), TimeUnit.MILLISECONDS)
                    .writeTimeout(config.getWriteTimeoutMilliseconds(), TimeUnit.MILLISECONDS)
                    .build();
            socket = http.newWebSocket(new Request.Builder().url(url).build(), new Listener());
        });
    }

    /** Closes the socket and reports it, without reconnecting; a closed client reports nothing. */
    public void disconnect() throws Exception {
        events.execute(() -> {
            if (socket == null) return;
            socket.close(1000, "clean disconnect");
            closed(socket, "clean disconnect");
        });
    }

    private void closed(WebSocket from, String reason) {
        if (socket != from) return;
        socket = null;
        clientID = null;
        DisconnectHandler handler = disconnectHandler;
        if (handler != null) handler.onDisconnect(this, new DisconnectEvent(reason, false));
    }

    private final class Listener extends WebSocketListener {
        @Override public void onOpen(WebSocket webSocket, Response response) {
            try {
                JSONObject connect = new JSONObject();
                if (token != null) connect.put("token", token);
                webSocket.send(new JSONObject().put("id", 1).put("connect", connect).toString());
            } catch (Exception e) {
                webSocket.cancel();
            }
        }

        @Override public void onMessage(WebSocket webSocket, String text) {
            events.execute(() -> {
                JSONObject connected;
                try {
                    connected = new JSONObject(text.split("\n")[0]).optJSONObject("connect");
                } catch (Exception e) {
                    return;
                }
                if (socket != webSocket || clientID != null || connected == null) return;
                clientID = connected.optString("client");
                ConnectHandler handler = connectHandler;
                if (handler != null) handler.onConnect(Client.this, new ConnectEvent(clientID));
            });
        }

        @Override public void onClosed(WebSocket webSocket, int code, String reason) {
            events.execute(() -> closed(webSocket, reason));
        }

        @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            events.execute(() -> closed(webSocket, String.valueOf(t.getMessage())));
        }
    }

    public Subscription newSubscription(String channel) throws Exception {
        throw new Exception("subscribing to " + channel + " needs the native centrifuge library");
    }

    @Override public String toString() {
        return "Client{" + url + (clientID != null ? ", " + clientID : "") + "}";
    }
}
