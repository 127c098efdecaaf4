// Stand-in for the Go-mobile class gotenta.HttpHeader (native library not available here):
// the header set of an HTTP request, in insertion order.
package gotenta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HttpHeader {

    final Map<String, List<String>> values = new LinkedHashMap<>();

    public HttpHeader() {
    }

    /** Adds a value to the key, keeping any values it already has. */
    public void add(String key, String value) {
        values.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /** Replaces every value of the key by this one. */
    public void set(String key, String value) {
        List<String> list = new ArrayList<>();
        list.add(value);
        values.put(key, list);
    }

    @Override public String toString() {
        return "HttpHeader" + values;
    }
}
