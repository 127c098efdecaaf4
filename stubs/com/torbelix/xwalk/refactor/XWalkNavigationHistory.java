// Stand-in for the embedded browser engine's back/forward list (com.torbelix.xwalk.refactor.XWalkNavigationHistory):
// XWalkView commits an entry for each page it loads; navigate loads an older or newer entry.
package com.torbelix.xwalk.refactor;

import java.util.ArrayList;
import java.util.List;

public class XWalkNavigationHistory {
    public enum DirectionInternal { BACKWARD, FORWARD }

    private final XWalkView view;
    private final ArrayList<XWalkNavigationItem> items = new ArrayList<>();
    private int currentIndex = -1;

    XWalkNavigationHistory(XWalkView view) {
        this.view = view;
    }

    public int size() {
        return items.size();
    }

    public boolean hasItemAt(int index) {
        return index >= 0 && index < items.size();
    }

    public XWalkNavigationItem getItemAt(int index) {
        return hasItemAt(index) ? items.get(index) : null;
    }

    public XWalkNavigationItem getCurrentItem() {
        return getItemAt(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean canGoBack() {
        return currentIndex > 0;
    }

    public boolean canGoForward() {
        return currentIndex < items.size() - 1;
    }

    /** Loads the entry steps back or forward; out of range does nothing. */
    public void navigate(DirectionInternal direction, int steps) {
        int target = direction == DirectionInternal.BACKWARD ? currentIndex - steps : currentIndex + steps;
        if (hasItemAt(target) && target != currentIndex) view.loadHistoryEntry(target);
    }

    public void clear() {
        items.clear();
        currentIndex = -1;
    }

    /** index -1 adds a new entry (dropping forward entries); otherwise that entry becomes current. */
    void commit(int index, String url, String originalUrl, String title) {
        if (hasItemAt(index)) {
            items.get(index).update(url, title);
            currentIndex = index;
            return;
        }
        while (items.size() > currentIndex + 1) items.remove(items.size() - 1);
        items.add(new XWalkNavigationItem(url, originalUrl, title));
        currentIndex = items.size() - 1;
    }

    void setTitle(String title) {
        XWalkNavigationItem item = getCurrentItem();
        if (item != null) item.update(item.getUrl(), title);
    }

    List<XWalkNavigationItem> items() {
        return items;
    }

    void replace(List<XWalkNavigationItem> entries, int index) {
        items.clear();
        items.addAll(entries);
        currentIndex = hasItemAt(index) ? index : items.size() - 1;
    }
}
