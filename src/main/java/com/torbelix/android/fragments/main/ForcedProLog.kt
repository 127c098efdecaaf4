/*
 * Builds the log message reporting whether CM.FORCED_PRO was displayed.
 */
package com.torbelix.android.fragments.main

internal class ForcedProLog (
        private val displayedForcedPro: Boolean?
) : () -> String {
    override fun invoke() = "CM.FORCED_PRO displayed --> $displayedForcedPro"
}
