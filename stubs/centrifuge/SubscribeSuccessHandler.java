// Stand-in for the Go-mobile interface centrifuge.SubscribeSuccessHandler (native centrifuge client library not available here).
package centrifuge;

public interface SubscribeSuccessHandler {
    void onSubscribeSuccess(Subscription sub, SubscribeSuccessEvent event);
}
