package com.torbelix.android.utils

/**
 * Returns the substring between the first open marker and the following close marker,
 * or null if either is blank or not found
 *
 * @param open Open marker
 * @param close Close marker
 */
fun String.substringBetween(open: String?, close: String?): String? {
    return if (this.isNotBlank() && !open.isNullOrBlank() && !close.isNullOrBlank()) {
    // The close marker is searched for only after the open marker. For example, "]a[b]" gives "b",
    // and "x[]" gives "".
    val start = indexOf(open).takeUnless { it == -1 }?.plus(open.length) ?: return null
    substring(start, indexOf(close, startIndex = start).takeUnless { it == -1 } ?: return null)
} else null
}
