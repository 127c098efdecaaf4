// Stand-in for the Go-mobile interface centrifuge.DisconnectHandler (native centrifuge client library not available here).
package centrifuge;

public interface DisconnectHandler {
    void onDisconnect(Client client, DisconnectEvent event);
}
