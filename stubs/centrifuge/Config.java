// Stand-in for the Go-mobile class centrifuge.Config (native centrifuge client library not available
// here): client timings, in milliseconds.
package centrifuge;

public final class Config {

    private long pingIntervalMilliseconds = 25000;
    private long readTimeoutMilliseconds = 5000;
    private long writeTimeoutMilliseconds = 5000;

    Config() {
    }

    public long getPingIntervalMilliseconds() {
        return pingIntervalMilliseconds;
    }

    public void setPingIntervalMilliseconds(long v) {
        pingIntervalMilliseconds = v;
    }

    public long getReadTimeoutMilliseconds() {
        return readTimeoutMilliseconds;
    }

    public void setReadTimeoutMilliseconds(long v) {
        readTimeoutMilliseconds = v;
    }

    public long getWriteTimeoutMilliseconds() {
        return writeTimeoutMilliseconds;
    }

    public void setWriteTimeoutMilliseconds(long v) {
        writeTimeoutMilliseconds = v;
    }
}
