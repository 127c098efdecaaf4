package com.torbelix.android.foreground.cards

import android.content.Context
import kotlinx.coroutines.flow.Flow

/** the type of splitting for card promos. */
internal enum class SplitType(private val factory: SplitFactory<*>) {
    /** split per user. */
    USER(UserSplitFactory()),

    /** split by locale. */
    LOCALE(LocaleSplitFactory());

    /**
     * Delegates to the factory chosen for this type.
     */
    fun getActiveSplit(context: Context, splits: ArrayList<Split>): Split? {
        return factory.getActiveSplit(context, splits)
    }

    fun loadActiveSplit(context: Context, splits: ArrayList<Split>): Flow<Split> {
        return factory.loadActiveSplit(context, splits)
    }

    companion object {
        /** gets a SplitType with a specified string. */
        fun forName(name: String): SplitType {
            // Case-insensitive. Unknown names throw IllegalArgumentException from valueOf.
            return valueOf(name.uppercase())
        }
    }
}
