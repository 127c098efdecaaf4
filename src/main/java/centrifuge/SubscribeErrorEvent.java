/*
 * Wraps a native subscription-error record, identified by an integer refnum, whose error text is
 * read and written through native accessors; equality, hashing and printing all call getError
 * rather than keeping a Java-side copy.
 */
package centrifuge;

import go.Seq;

// SubscribeErrorEvent is a subscription error.
public final class SubscribeErrorEvent implements Seq.Proxy {
    private final int refnum;

    static { Centrifuge.touch(); }

    public SubscribeErrorEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public SubscribeErrorEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    // New returns a pointer to a zero Struct.
    private static native int __New();

    // Error is a subscription error.
    public final native String getError();

    // Error is a subscription error.
    public final native void setError(String v);

    /**
     * Two proxies with the same error text are equal even when their refnums differ; a null text
     * matches only another null.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SubscribeErrorEvent)) {
            return false;
        }
        SubscribeErrorEvent that = (SubscribeErrorEvent)o;
        String thisError = this.getError();
        String thatError = that.getError();
        if (thisError == null) {
            if (thatError != null)
                return false;
        } else {
            if (!thisError.equals(thatError))
                return false;
        }
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getError()});
    }

    /**
     * The output keeps a trailing comma, so error "denied" prints as
     * SubscribeErrorEvent{Error:denied,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SubscribeErrorEvent").append("{");
        b.append("Error:").append(getError()).append(",");
        return b.append("}").toString();
    }

    /**
     * Adds one reference for this refnum through Seq and returns the number to the caller.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
