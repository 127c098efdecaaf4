// Stand-in for the Go-mobile interface centrifuge.LeaveHandler (native centrifuge client library not available here).
// The app sets no such handler, so it has no members here.
package centrifuge;

public interface LeaveHandler {
}
