// Stand-in for the Go-mobile class dawgutils.Dawg (native library not available here): a parsed word
// list, best ranked first, with its graph version.
package dawgutils;

import java.util.List;

public final class Dawg {

    final List<String> words;
    private final long graphv;

    Dawg(List<String> words, long graphv) {
        this.words = words;
        this.graphv = graphv;
    }

    public long getGraphv() {
        return graphv;
    }
}
