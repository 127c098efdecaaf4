package centrifuge;

import go.Seq;

// Subscription to a channel. Subscription really allows to communicate
// with channel - arbitrary data can be sent into it, subscribe to real-time
// updates inside a channel.
public final class Subscription implements Seq.Proxy {
    /**
     * Number of the native subscription this proxy wraps. Every native method acts on it.
     */
    private final int refnum;

    static { Centrifuge.touch(); }

    /**
     * Wraps an existing native subscription by number and registers this proxy for it.
     */
    public Subscription(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a zero value through __New and registers it.
     */
    public Subscription() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    // New returns a pointer to a zero Struct.
    private static native int __New();

    // Channel returns subscription channel.
    public native String channel();

    // Publish data to a channel.
    public native PublishResult publish(byte[] data) throws Exception;

    // History for a channel.
    public native HistoryData history()  throws Exception;

    // Presence in a channel.
    public native PresenceData presence()  throws Exception;

    // PresenceStats in a channel.
    public native PresenceStats presenceStats()  throws Exception;

    // Subscribe to a channel.
    public native void subscribe()  throws Exception;

    // Unsubscribe from a channel.
    public native void unsubscribe()  throws Exception;

    // OnJoin allows setting JoinHandler.
    public native void onJoin(JoinHandler cb);

    // OnLeave allows setting LeaveHandler.
    public native void onLeave(LeaveHandler cb);

    // OnUnsubscribe allows setting UnsubscribeHandler.
    public native void onUnsubscribe(UnsubscribeHandler cb);

    // OnPublish allows setting PublishHandler.
    public native void onPublish(PublishHandler cb);

    // OnSubscribeSuccess allows setting SubscribeSuccessHandler.
    public native void onSubscribeSuccess(SubscribeSuccessHandler cb);

    // OnSubscribeError allows setting SubscribeErrorHandler.
    public native void onSubscribeError(SubscribeErrorHandler cb);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Subscription)) {
            return false;
        }
        Subscription that = (Subscription)o;
        return true;
    }

    /**
     * Hashing an empty array always yields 1 for every instance.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    /**
     * Lists no fields, so the output is always "Subscription{}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Subscription").append("{");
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
