// Stand-in for the embedded browser engine's encrypted tab-history store (com.torbelix.xwalk.TentaHistoryStore):
// kept in memory. Each XWalkView records its back/forward list here per zone and tab; restore puts a
// tab's list back into that tab's live view. Results are the engine's codes: 0 ok, -11 not found,
// -10 wrong key, -201 still running (the callback follows on the main looper).
package com.torbelix.xwalk;

import android.os.Handler;
import android.os.Looper;
import com.torbelix.android.utils.DomainUtils;
import com.torbelix.xwalk.refactor.XWalkView;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.chromium.base.Callback;

public class TentaHistoryStore {
    /** One saved page of a tab. */
    public static final class Entry {
        public final String url;
        public final String title;

        public Entry(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }

    private static final class TabHistory {
        final List<Entry> entries;
        final int index;

        TabHistory(List<Entry> entries, int index) {
            this.entries = entries;
            this.index = index;
        }
    }

    private static final TentaHistoryStore INSTANCE = new TentaHistoryStore();

    private final Map<Long, Map<Long, TabHistory>> zones = new HashMap<>();
    private final Map<Long, WeakReference<XWalkView>> views = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String dbKey;

    public static TentaHistoryStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setDbKey(String key) {
        dbKey = key;
    }

    public synchronized int rekeyDb(String oldKey, String newKey) {
        if (dbKey != null && !dbKey.equals(oldKey)) return -10;
        dbKey = newKey;
        return 0;
    }

    /** The in-memory store has no on-disk state to go out of date. */
    public int upgradeCheckDbState() {
        return 0;
    }

    /** Nothing is written to disk, so no freed space is left to overwrite. */
    public void grind() {}

    public synchronized void reset() {
        zones.clear();
        dbKey = null;
    }

    public synchronized int clearForZone(long zoneId) {
        zones.remove(zoneId);
        return 0;
    }

    public synchronized int clearForTab(long zoneId, long tabId) {
        Map<Long, TabHistory> tabs = zones.get(zoneId);
        if (tabs != null) tabs.remove(tabId);
        return 0;
    }

    /** Gives the saved list of the tab back to its live view, which loads the current entry. */
    public int restore(long zoneId, long tabId, Callback<Integer> callback) {
        TabHistory history;
        XWalkView view;
        synchronized (this) {
            Map<Long, TabHistory> tabs = zones.get(zoneId);
            history = tabs == null ? null : tabs.get(tabId);
            WeakReference<XWalkView> ref = views.get(tabId);
            view = ref == null ? null : ref.get();
        }
        if (history == null || history.entries.isEmpty() || view == null || view.getZoneId() != zoneId) return -11;
        view.restoreHistory(history.entries, history.index);
        return 0;
    }

    /**
     * Removes the pages of the URL's main domain (as the app reduces it) and its subdomains from every tab.
     * Returns -201; the callback then gets {0, ids of the tabs that lost pages...}.
     */
    public int nukeDomain(String url, Callback<long[]> callback) {
        String mainDomain = DomainUtils.INSTANCE.getMainDomain(url);
        String d = mainDomain == null ? "" : mainDomain.toLowerCase();
        ArrayList<Long> affected = new ArrayList<>();
        synchronized (this) {
            for (Map<Long, TabHistory> tabs : zones.values()) {
                for (Map.Entry<Long, TabHistory> tab : tabs.entrySet()) {
                    boolean hit = false;
                    for (Iterator<Entry> it = tab.getValue().entries.iterator(); it.hasNext(); ) {
                        String host = hostOf(it.next().url);
                        if (!d.isEmpty() && (host.equals(d) || host.endsWith("." + d))) {
                            it.remove();
                            hit = true;
                        }
                    }
                    if (hit) affected.add(tab.getKey());
                }
            }
        }
        long[] result = new long[affected.size() + 1];
        for (int i = 0; i < affected.size(); i++) result[i + 1] = affected.get(i);
        main.post(() -> callback.onResult(result));
        return -201;
    }

    /** Called by XWalkView after each committed page. */
    public synchronized void record(XWalkView view, List<Entry> entries, int index) {
        views.put(view.getTabId(), new WeakReference<>(view));
        Map<Long, TabHistory> tabs = zones.get(view.getZoneId());
        if (tabs == null) {
            tabs = new HashMap<>();
            zones.put(view.getZoneId(), tabs);
        }
        tabs.put(view.getTabId(), new TabHistory(new ArrayList<>(entries), index));
    }

    /** Called by XWalkView when it is created, so restore can find it. */
    public synchronized void attach(XWalkView view) {
        views.put(view.getTabId(), new WeakReference<>(view));
    }

    public synchronized List<Entry> entries(long zoneId, long tabId) {
        Map<Long, TabHistory> tabs = zones.get(zoneId);
        TabHistory history = tabs == null ? null : tabs.get(tabId);
        return history == null ? new ArrayList<>() : new ArrayList<>(history.entries);
    }

    private static String hostOf(String url) {
        try {
            String host = new URI(url).getHost();
            return host == null ? "" : host.toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }
}
