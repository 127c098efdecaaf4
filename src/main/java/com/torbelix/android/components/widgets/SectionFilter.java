/*
 * Used by the adapter's indexOfSection through filterOne. Regular items and headers of other
 * sections fail the test, and the section's own equals decides a match.
 */
package com.torbelix.android.components.widgets;

import androidx.annotation.NonNull;

/**
 * Matches the header item of the given section.
 */
class SectionFilter implements SortedListAdapter.Filter<Object> {

    public final Object section;

    public SectionFilter(@NonNull Object section) {
        this.section = section;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean test(Object item) {
        return item instanceof SectionedListAdapter.HeaderItem &&
                section.equals(((SectionedListAdapter.HeaderItem) item).value);
    }
}
