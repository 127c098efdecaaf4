// Stand-in for the Go-mobile interface dawgutils.GrapObtainFeedback (native library not available
// here): receives the result of Dawgutils.remoteObtainGraph.
package dawgutils;

public interface GrapObtainFeedback {
    void onGraphObtainSuccess(QuickDawg quickDawg, QuickDawgCompact quickDawgCompact, long graphVersion);

    void onGraphObtainFailed(String reason);
}
