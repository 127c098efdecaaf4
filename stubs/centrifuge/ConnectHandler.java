// Stand-in for the Go-mobile interface centrifuge.ConnectHandler (native centrifuge client library not available here).
package centrifuge;

public interface ConnectHandler {
    void onConnect(Client client, ConnectEvent event);
}
