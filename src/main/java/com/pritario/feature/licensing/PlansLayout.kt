package com.pritario.feature.licensing

/**
 * The view layout types for displaying purchase offers
 */
enum class PlansLayout(val value: String) {
    /**
     * A layout for offers that are stacked horizontally
     */
    HORIZONTAL("horizontal"),

    /**
     * A layout for offers that are stacked vertically
     */
    VERTICAL("vertical")
    
    /**
     * The semicolon ends the constants so the companion object below can follow.
     */
    ;

    companion object {
        /**
         * Returns a [PlansLayout] from the given [value] or null
         * if the [value] does not describe a [PlansLayout]
         */
        fun fromValue(value: String): PlansLayout? {
            // Matching is exact and case-sensitive, so "Vertical" or " vertical" gives null.
            return values().firstOrNull { it.value == value }
        }
    }
}
