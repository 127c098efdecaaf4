package centrifuge;

import go.Seq;

// ServerSubscribeEvent has SDK user information about new channel subscription.
public final class ServerSubscribeEvent implements Seq.Proxy {
    /**
     * Number of the native value this proxy wraps, fixed for the object's life.
     */
    private final int refnum;

    static { Centrifuge.touch(); }

    /**
     * Wraps an existing native value by number and registers this proxy for it.
     */
    public ServerSubscribeEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Creates a zero value through __New, so the channel and both flags start at their zero
     * values.
     */
    public ServerSubscribeEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    // New returns a pointer to a zero Struct.
    private static native int __New();

    // Channel is the name of a channel that subscribed to.
    public final native String getChannel();

    // Channel is the name of a channel that subscribed to.
    public final native void setChannel(String v);

    // Resubscribed flag indicates that SDK resubscribed itself after reconnect.
    public final native boolean getResubscribed();

    // Resubscribed flag indicates that SDK resubscribed itself after reconnect.
    public final native void setResubscribed(boolean v);

    // Recovered flag tells that missed publications were successfully recovered during resubscribe.
    public final native boolean getRecovered();

    // Recovered flag tells that missed publications were successfully recovered during resubscribe.
    public final native void setRecovered(boolean v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ServerSubscribeEvent)) {
            return false;
        }
        ServerSubscribeEvent that = (ServerSubscribeEvent)o;
        String thisChannel = this.getChannel();
        String thatChannel = that.getChannel();
        // Null channels on both sides are equal, but null against non-null is not.
        if (thisChannel == null) {
            if (thatChannel != null)
                return false;
        } else {
            if (!thisChannel.equals(thatChannel))
                return false;
        }
        if (this.getResubscribed() != that.getResubscribed())
            return false;
        if (this.getRecovered() != that.getRecovered())
            return false;
        return true;
    }

    /**
     * Covers exactly the three fields equals compares. The booleans hash as 1231 for true and 1237
     * for false.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getChannel(), getResubscribed(), getRecovered()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ServerSubscribeEvent").append("{");
        b.append("Channel:").append(getChannel()).append(",");
        b.append("Resubscribed:").append(getResubscribed()).append(",");
        b.append("Recovered:").append(getRecovered()).append(",");
        return b.append("}").toString();
    }

    /**
     * Counts the reference before handing out the number.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
