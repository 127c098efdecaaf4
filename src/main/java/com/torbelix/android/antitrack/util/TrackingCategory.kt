/*
 * Tracking categories with fixed integer codes, plus a lookup from a code back to its category.
 */
package com.torbelix.android.antitrack.util

/** Tracking Category. */
enum class TrackingCategory(val intValue: Int) {
    ADS(0),
    SOCIAL(1),
    SHOPPING(2),
    OTHER(3);

    companion object {

        /** @return TrackingCategory tied to aInt or null */
        fun forInt(aInt: Int): TrackingCategory? {
            TrackingCategory.values().forEach { cat ->
                if (cat.intValue == aInt) {
                    return cat
                }
            }
            // Reached for codes outside 0–3, such as 7 or -1.
            return null
        }
    }
}
