/*
 * Builds a message from the count, so a count of 4 gives "Values stored: 4".
 */
package com.torbelix.android.feature.autofill

internal class StoredValuesCountMessage(private val count: Int) : () -> String? {
    override fun invoke(): String? {
        return "Values stored: %d".format(count)
    }
}
