// Stand-in for the Go-mobile interface centrifuge.RefreshHandler (native centrifuge client library not available here).
package centrifuge;

public interface RefreshHandler {
    /** A fresh connection token. */
    String onRefresh(Client client);
}
