/*
 * Time windows for statistics queries, plus an UNINITIALISED value.
 */
package com.torbelix.android.antitrack.util

enum class Duration {
    UNINITIALISED,
    PAST_DAY,
    PAST_MONTH,
    ALL_TIME
}
