// Stand-in for the Go-mobile interface centrifuge.PublishHandler (native centrifuge client library not available here).
package centrifuge;

public interface PublishHandler {
    void onPublish(Subscription sub, PublishEvent event);
}
