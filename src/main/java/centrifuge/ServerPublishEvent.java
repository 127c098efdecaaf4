package centrifuge;

import go.Seq;

// ServerPublishEvent is a published message from channel.
public final class ServerPublishEvent implements Seq.Proxy {
    /**
     * Number of the native value this proxy wraps. It is fixed for the object's life and is what
     * incRefnum hands out.
     */
    private final int refnum;

    static { Centrifuge.touch(); }

    /**
     * Wraps an existing native value by its number. trackGoRef registers this proxy against that
     * number.
     */
    public ServerPublishEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a fresh zero value through __New, then registers it the same way as the other
     * constructor.
     */
    public ServerPublishEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    // New returns a pointer to a zero Struct.
    private static native int __New();

    // Channel is the channel name.
    public final native String getChannel();

    // Channel is the channel name.
    public final native void setChannel(String v);

    // Offset is the publication offset.
    public final native long getOffset();

    // Offset is the publication offset.
    public final native void setOffset(long v);

    // Data published to channel.
    public final native byte[] getData();

    // Data published to channel.
    public final native void setData(byte[] v);

    // Info is a information about publisher connection.
    public final native ClientInfo getInfo();

    // Info is a information about publisher connection.
    public final native void setInfo(ClientInfo v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ServerPublishEvent)) {
            return false;
        }
        ServerPublishEvent that = (ServerPublishEvent)o;
        String thisChannel = this.getChannel();
        String thatChannel = that.getChannel();
        // Two null channels count as equal, but null against a non-null channel does not.
        if (thisChannel == null) {
            if (thatChannel != null)
                return false;
        } else {
            if (!thisChannel.equals(thatChannel))
                return false;
        }
        if (this.getOffset() != that.getOffset())
            return false;
        byte[] thisData = this.getData();
        byte[] thatData = that.getData();
        if (thisData == null) {
            if (thatData != null)
                return false;
        } else {
            if (!thisData.equals(thatData))
                return false;
        }
        ClientInfo thisInfo = this.getInfo();
        ClientInfo thatInfo = that.getInfo();
        if (thisInfo == null) {
            if (thatInfo != null)
                return false;
        } else {
            if (!thisInfo.equals(thatInfo))
                return false;
        }
        return true;
    }

    /**
     * Hashes the same four fields that equals compares, so equal events hash alike. The long
     * offset is boxed to a Long here.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getChannel(), getOffset(), getData(), getInfo()});
    }

    /**
     * A comma follows every field, including the last, giving output like "...Info:null,}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ServerPublishEvent").append("{");
        b.append("Channel:").append(getChannel()).append(",");
        b.append("Offset:").append(getOffset()).append(",");
        b.append("Data:").append(getData()).append(",");
        b.append("Info:").append(getInfo()).append(",");
        return b.append("}").toString();
    }

    /**
     * Counts the reference before returning the number, so each caller that takes refnum holds its
     * own count.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
