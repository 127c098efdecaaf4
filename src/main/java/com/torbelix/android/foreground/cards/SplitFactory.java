package com.torbelix.android.foreground.cards;

import android.content.Context;

import java.util.ArrayList;

import kotlinx.coroutines.flow.Flow;

/**
 * Picks the split of a promo card that applies: the key the data gives (the user's kind, the
 * locale) is matched against each split's keys, with "default" as the fallback.
 */
public interface SplitFactory<T> {
    /** The split key for the given data. */
    String getSplitKey(Context context, T data);

    /** The split that applies now, or null when none does. */
    Split getActiveSplit(Context context, ArrayList<Split> splits);

    /** The split that applies, again each time its data changes. */
    Flow<Split> loadActiveSplit(Context context, ArrayList<Split> splits);
}
