package com.torbelix.android.components.widgets;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holds the view of a sectioned list's heading item, built whole by {@link SectionedListAdapter.Heading}
 * and never bound.
 */
class HeaderViewHolder extends SortedListAdapter.ViewHolder<Object> {
    HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {
        // The heading's view shows no item.
    }
}
