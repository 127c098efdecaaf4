package com.torbelix.android.fragments.vault;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the timestamp used for grouping to show month and year only (Jan, 2020).
 */
class MonthYearHeadingHolder extends MediaListAdapter.LabelViewHolder{
    public MonthYearHeadingHolder(View itemView) {
        super(itemView);
    }

    @Override
    public String formatLabel(Long value) {
        // The value is epoch milliseconds; month names and order follow the device locale. A null
        // value fails on unboxing.
        return new SimpleDateFormat("MMM, yyyy", Locale.getDefault()).format(new Date(value));
    }
}
