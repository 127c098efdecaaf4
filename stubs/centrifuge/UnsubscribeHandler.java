// Stand-in for the Go-mobile interface centrifuge.UnsubscribeHandler (native centrifuge client library not available here).
package centrifuge;

public interface UnsubscribeHandler {
    void onUnsubscribe(Subscription sub, UnsubscribeEvent event);
}
