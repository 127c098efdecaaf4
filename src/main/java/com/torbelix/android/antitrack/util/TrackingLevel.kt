package com.torbelix.android.antitrack.util

/** Level of tracking. */
enum class TrackingLevel(internal val intValue: Int) {
    /**
     * Codes start at 1, so forInt(0) returns null, unlike TrackingCategory where 0 is ADS.
     */
    LOW(1),
    MEDIUM(2),
    HIGH(3);

    companion object {

        /** @return TrackingLevel tied to aInt or null  */
        fun forInt(aInt: Int): TrackingLevel? {
            values().forEach { lvl ->
                if (lvl.intValue == aInt) {
                    return lvl
                }
            }
            return null
        }
    }
}
