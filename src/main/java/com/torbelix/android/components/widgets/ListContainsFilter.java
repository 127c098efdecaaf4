package com.torbelix.android.components.widgets;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Picks the regular items of a sectioned list that the given list does not contain (the ones a
 * replaceAll drops); header items are never picked.
 */
class ListContainsFilter implements SortedListAdapter.Filter<Object> {
    public final List<?> list;

    ListContainsFilter(@NonNull List<?> list) {
        this.list = list;
    }

    @Override
    public final boolean test(Object item) {
        return !(item instanceof SectionedListAdapter.HeaderItem) && !list.contains(item);
    }
}
