package com.torbelix.android.adblock

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting

/**
 * AdBlock profiles, ordered from [OFF] to [STRICT].
 *
 * @property uiIndex index of preference in the UI selection list
 * @property title string resource of the profile's title
 * @property description string resource of the profile's description
 */
@Suppress("unused")
enum class AdBlockProfile(val uiIndex: Int, @StringRes val title: Int, @StringRes val description: Int) {
    /**
     * Declaration order is the ordinal used by forOrdinal and by comparisons, so keep it. uiIndex
     * differs: ESSENTIAL is ordinal 1 but uiIndex 2, and BALANCED the reverse.
     */
    OFF(0, R.string.adblock_title_off, R.string.adblock_description_off),
    ESSENTIAL(2, R.string.adblock_title_essential, R.string.adblock_description_essential),
    BALANCED(1, R.string.adblock_title_balanced, R.string.adblock_description_balanced),
    STRICT(3, R.string.adblock_title_strict, R.string.adblock_description_strict)
    ;

    companion object {
        /**
         * Makes a string out of an [AdBlockProfile] telling on which profiles something is
         * allowed and on which it is blocked.
         *
         * @param profile the profile to check for
         */
        @VisibleForTesting
        fun allowanceString(profile: AdBlockProfile?): String {
            // Compares by ordinal, OFF < ESSENTIAL < BALANCED < STRICT. Null and STRICT both give
            // "always allowed".
            if (profile != null && profile < STRICT) {
                var allow = ""
                var deny = ""
                when (profile) {
                    OFF -> return "always blocked"
                    ESSENTIAL -> {
                        allow = "ESSENTIAL"
                        deny = "BALANCED, STRICT"
                    }
                    else -> {
                        allow = "ESSENTIAL, BALANCED"
                        deny = "STRICT"
                    }
                }
                return "allowed on $allow, blocked on $deny"
            }
            return "always allowed"
        }

        /**
         * Returns an [AdBlockProfile] for the given ordinal.
         * If the ordinal is null or out of range, [OFF] is returned.
         *
         * @param profileOrdinal profile ordinal int
         * @return associated profile. OFF if ordinal is not recognized
         */
        fun forOrdinal(profileOrdinal: Int?): AdBlockProfile {
            // Null fails the !! and values outside 0..3 fail the index. Both are caught and give
            // OFF, e.g. 7 gives OFF and 2 gives BALANCED.
            return try {
                values()[profileOrdinal!!]
            } catch (e: Exception) {
                OFF
            }
        }
    }
}
