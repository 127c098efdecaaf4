package centrifuge;

import go.Seq;

// SubscribeSuccessEvent is a successful subscription event.
public final class SubscribeSuccessEvent implements Seq.Proxy {
    private final int refnum;

    static { Centrifuge.touch(); }

    /**
     * Wraps an existing native value by number and registers this proxy for it.
     */
    public SubscribeSuccessEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Creates a zero value through __New, so both flags start false.
     */
    public SubscribeSuccessEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    // New returns a pointer to a zero Struct.
    private static native int __New();

    // Resubscribed flag indicates that SDK resubscribed itself after reconnect.
    public final native boolean getResubscribed();

    // Resubscribed flag indicates that SDK resubscribed itself after reconnect.
    public final native void setResubscribed(boolean v);

    // Recovered flag tells that missed publications were successfully recovered during resubscribe.
    public final native boolean getRecovered();

    // Recovered flag tells that missed publications were successfully recovered during resubscribe.
    public final native void setRecovered(boolean v);

    /**
     * Both fields are primitive booleans, so no null handling is needed.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SubscribeSuccessEvent)) {
            return false;
        }
        SubscribeSuccessEvent that = (SubscribeSuccessEvent)o;
        if (this.getResubscribed() != that.getResubscribed())
            return false;
        if (this.getRecovered() != that.getRecovered())
            return false;
        return true;
    }

    /**
     * Covers the two compared flags. For example, with both flags false: 31*(31*1+1237)+1237 =
     * 40545.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getResubscribed(), getRecovered()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SubscribeSuccessEvent").append("{");
        b.append("Resubscribed:").append(getResubscribed()).append(",");
        b.append("Recovered:").append(getRecovered()).append(",");
        return b.append("}").toString();
    }

    /**
     * Counts the reference before returning the number.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
