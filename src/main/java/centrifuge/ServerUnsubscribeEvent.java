package centrifuge;

import go.Seq;

// ServerUnsubscribeEvent is a server-side unsubscribe event.
public final class ServerUnsubscribeEvent implements Seq.Proxy {
    private final int refnum;

    static { Centrifuge.touch(); }

    /**
     * Wraps an existing native value by number and registers this proxy for it.
     */
    public ServerUnsubscribeEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a zero value through __New and registers it.
     */
    public ServerUnsubscribeEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    // New returns a pointer to a zero Struct.
    private static native int __New();

    // Channel is the name of a channel that unsubscribed from.
    public final native String getChannel();

    // Channel is the name of a channel that unsubscribed from.
    public final native void setChannel(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ServerUnsubscribeEvent)) {
            return false;
        }
        ServerUnsubscribeEvent that = (ServerUnsubscribeEvent)o;
        String thisChannel = this.getChannel();
        String thatChannel = that.getChannel();
        // Both channels null means equal, while only one null means unequal.
        if (thisChannel == null) {
            if (thatChannel != null)
                return false;
        } else {
            if (!thisChannel.equals(thatChannel))
                return false;
        }
        return true;
    }

    /**
     * Hashes only the channel, matching what equals compares.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getChannel()});
    }

    /**
     * The result looks like "ServerUnsubscribeEvent{Channel:x,}", with a trailing comma.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ServerUnsubscribeEvent").append("{");
        b.append("Channel:").append(getChannel()).append(",");
        return b.append("}").toString();
    }

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
