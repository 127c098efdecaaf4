// Stand-in for the vendor logging library's LoggingUtils (com.avast.android.logging), not served by
// Maven Central.
package com.avast.android.logging

object LoggingUtils {

    /**
     * Shortens a dotted class-name tag to at most [maxLength] characters: leading package parts are
     * cut to their first letter first, then the rest is cut from the front.
     */
    @JvmStatic
    fun shortenClassNameTag(tag: String, maxLength: Int): String {
        if (tag.length <= maxLength) return tag
        val parts = tag.split('.').toMutableList()
        var i = 0
        while (parts.joinToString(".").length > maxLength && i < parts.size - 1) {
            parts[i] = parts[i].take(1)
            i++
        }
        return parts.joinToString(".").takeLast(maxLength)
    }
}
