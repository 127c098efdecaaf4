// Stand-in for the Go-mobile class centrifuge.HistoryData (native centrifuge client library not
// available here): a channel's recent publications, oldest first.
package centrifuge;

import java.util.List;

public final class HistoryData {

    private final List<Publication> items;

    HistoryData(List<Publication> items) {
        this.items = items;
    }

    public long numItems() {
        return items.size();
    }

    public Publication itemAt(long i) {
        return items.get((int) i);
    }
}
