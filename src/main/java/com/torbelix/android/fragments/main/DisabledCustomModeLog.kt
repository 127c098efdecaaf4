/*
 * Builds the log message reporting whether CM.DISABLED_CUSTOM_MODE_CHOICE was displayed; null
 * prints as null.
 */
package com.torbelix.android.fragments.main

internal class DisabledCustomModeLog (
        private val displayedDisabledCustomMode: Boolean?
) : () -> String {
    override fun invoke() = "CM.DISABLED_CUSTOM_MODE_CHOICE displayed --> $displayedDisabledCustomMode"
}
