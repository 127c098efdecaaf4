// Stand-in for the Go-mobile class centrifuge.ClientInfo (native centrifuge client library not available here).
// The app reads none of its fields, so it has no members here.
package centrifuge;

public final class ClientInfo {
}
