/*
 * Exclusion kinds, passed to the repository's deleteExclusionsByTypeAndDomain to select what it
 * removes.
 */
package com.torbelix.android.antitrack.util

enum class ExclusionType {
    NONE,
    FIXIT,
    EXPLICIT
}
