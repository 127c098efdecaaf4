// Stand-in for the Go-mobile interface centrifuge.PrivateSubHandler (native centrifuge client library not available here).
package centrifuge;

public interface PrivateSubHandler {
    /** The token for the private channel. */
    String onPrivateSub(Client client, PrivateSubEvent event);
}
