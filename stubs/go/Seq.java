// Stand-in for the Go-mobile runtime class go.Seq (native library not available here): it keeps the
// reference counts that the generated proxies (the tree's centrifuge/*.java) register. Their native
// methods still need the native library.
package go;

import java.util.HashMap;
import java.util.Map;

public class Seq {

    /** A Java object that stands for a native value, known by its reference number. */
    public interface Proxy {
        int incRefnum();
    }

    private static final Map<Integer, Proxy> proxies = new HashMap<>();
    private static final Map<Integer, Integer> counts = new HashMap<>();

    /** Registers the proxy for its reference number; the first registration counts one reference. */
    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        proxies.put(refnum, proxy);
        counts.merge(refnum, 1, Integer::sum);
    }

    /** Counts one more reference to the value behind the proxy. */
    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        proxies.put(refnum, proxy);
        counts.merge(refnum, 1, Integer::sum);
    }
}
