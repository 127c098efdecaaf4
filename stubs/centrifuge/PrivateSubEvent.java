// Stand-in for the Go-mobile class centrifuge.PrivateSubEvent (native centrifuge client library not available here).
// The app reads none of its fields, so it has no members here.
package centrifuge;

public final class PrivateSubEvent {
}
