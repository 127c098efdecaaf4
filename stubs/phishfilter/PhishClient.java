// Stand-in for the Go-mobile class phishfilter.PhishClient (native library not available here):
// answers whether a URL is on the list it was opened with.
package phishfilter;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

public final class PhishClient {

    private Set<String> entries = new HashSet<>();

    PhishClient(String list) {
        for (String line : list.split("\n")) {
            String entry = line.trim();
            if (!entry.isEmpty() && !entry.startsWith("#")) entries.add(normalize(entry));
        }
    }

    /**
     * True when the list holds the URL itself (without its fragment), its host, or a domain the host
     * lies under. A closed client throws.
     */
    public boolean contains(String url) throws Exception {
        Set<String> list = entries;
        if (list == null) throw new Exception("client closed");
        if (list.contains(normalize(url))) return true;
        String host = new URI(url).getHost();
        if (host == null) host = url;
        host = host.toLowerCase();
        for (String domain = host; ; domain = domain.substring(domain.indexOf('.') + 1)) {
            if (list.contains(domain)) return true;
            if (domain.indexOf('.') < 0) return false;
        }
    }

    public void close() {
        entries = null;
    }

    private static String normalize(String entry) {
        int hash = entry.indexOf('#');
        String s = hash >= 0 ? entry.substring(0, hash) : entry;
        // hosts compare in lower case; URLs keep the case of their path
        return s.contains("/") ? s : s.toLowerCase();
    }
}
