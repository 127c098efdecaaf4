/*
 * Builds the log message reporting whether CM.DEFAULT_APP was displayed.
 */
package com.torbelix.android.fragments.main

internal class DefaultAppLog (
        private val displayedDefault: Boolean?
) : () -> String {
    override fun invoke() = "CM.DEFAULT_APP displayed --> $displayedDefault"
}
