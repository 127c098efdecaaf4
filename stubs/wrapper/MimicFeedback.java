// Stand-in for the Go-mobile interface wrapper.MimicFeedback (native VPN tunnel library not available
// here): what a MimicTunnel reports back.
package wrapper;

public interface MimicFeedback {
    void status(long status);

    void logger(String message);

    void statistics(long packsIn, long packsOut, long bytesIn, long bytesOut, long extra4, long extra5);
}
