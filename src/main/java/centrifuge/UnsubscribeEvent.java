/*
 * Proxy for a native unsubscribe event with no readable fields, registered with Seq by refnum like
 * the other event wrappers.
 */
package centrifuge;

import go.Seq;

// UnsubscribeEvent is a subscription unsubscribe event.
public final class UnsubscribeEvent implements Seq.Proxy {
    private final int refnum;

    static { Centrifuge.touch(); }

    public UnsubscribeEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public UnsubscribeEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    // New returns a pointer to a zero Struct.
    private static native int __New();

    /**
     * With no fields to compare, any two UnsubscribeEvent instances are equal, whatever their
     * refnums.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof UnsubscribeEvent)) {
            return false;
        }
        UnsubscribeEvent that = (UnsubscribeEvent)o;
        return true;
    }

    /**
     * Hashing an empty array always gives 1, which keeps hashCode consistent with equals.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("UnsubscribeEvent").append("{");
        return b.append("}").toString();
    }

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
