package com.torbelix.android.adblock

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Holds the ordinal of the selected ad block profile. */
interface AdBlockState {

    var profileOrdinal: Int

    val profileOrdinalFlow: Flow<Int>

    companion object {
        /** No-op state: always reports ordinal 0 and ignores updates. */
        val EMPTY: AdBlockState = object : AdBlockState {
            // Writes are dropped, so reads always give 0, which forOrdinal maps to OFF.
            override var profileOrdinal: Int
                get() = 0
                set(value) {}

            override val profileOrdinalFlow: Flow<Int> = flow { }
        }
    }
}
