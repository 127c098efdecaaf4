// Stand-in for the Go-mobile interface centrifuge.SubscribeErrorHandler (native centrifuge client library not available here).
package centrifuge;

public interface SubscribeErrorHandler {
    void onSubscribeError(Subscription sub, SubscribeErrorEvent event);
}
