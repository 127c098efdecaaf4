// Stand-in for the embedded browser engine's host-resolver bridge (com.torbelix.net.TentaHostResolver): the
// engine asks the app's delegate to resolve host names; the app answers through onResolved. XWalkView
// asks it before each fetch while a delegate is set.
package com.torbelix.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class TentaHostResolver {
    public interface IDelegate {
        void onIPAddressChanged();

        void onDNSChanged();

        void onConnectionTypeChanged(int connectionType);

        void onInitialDNSConfigRead();

        void resolve(String hostname, long requestId);

        byte[][] resolveCache(String host);
    }

    /** Net error code of a name that does not resolve. */
    public static final int ERR_NAME_NOT_RESOLVED = -105;

    private static final TentaHostResolver INSTANCE = new TentaHostResolver();

    private volatile IDelegate delegate;
    private final AtomicLong nextRequestId = new AtomicLong(1);
    private final Map<Long, Object[]> pending = new HashMap<>();

    public static TentaHostResolver getInstance() {
        return INSTANCE;
    }

    public void setDelegate(IDelegate delegate) {
        this.delegate = delegate;
        if (delegate != null) delegate.onInitialDNSConfigRead();
    }

    public IDelegate getDelegate() {
        return delegate;
    }

    /** The delegate's answer to request requestId: result 0 with the addresses, or a net error. */
    public void onResolved(int result, byte[][] addresses, long requestId) {
        synchronized (pending) {
            Object[] slot = pending.get(requestId);
            if (slot == null) return;
            slot[0] = result;
            slot[1] = addresses;
            pending.notifyAll();
        }
    }

    /**
     * Resolves host through the delegate (cache first) on the calling thread, waiting up to timeoutMs.
     * Returns 0 when there is no delegate or the name resolved, else the net error.
     */
    public int check(String host, long timeoutMs) {
        IDelegate d = delegate;
        if (d == null) return 0;
        byte[][] cached = d.resolveCache(host);
        if (cached != null && cached.length > 0) return 0;
        long id = nextRequestId.getAndIncrement();
        Object[] slot = new Object[2];
        synchronized (pending) {
            pending.put(id, slot);
        }
        d.resolve(host, id);
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (pending) {
            try {
                while (slot[0] == null && System.currentTimeMillis() < end) {
                    pending.wait(Math.max(1, end - System.currentTimeMillis()));
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            pending.remove(id);
        }
        if (slot[0] == null) return ERR_NAME_NOT_RESOLVED;
        int result = (Integer) slot[0];
        byte[][] addresses = (byte[][]) slot[1];
        return result != 0 ? result : (addresses == null || addresses.length == 0 ? ERR_NAME_NOT_RESOLVED : 0);
    }
}
