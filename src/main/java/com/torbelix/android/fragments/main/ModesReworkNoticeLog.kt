/*
 * Builds the log message reporting whether CM.MODES_REWORK_NOTICE was displayed; null prints as
 * null.
 */
package com.torbelix.android.fragments.main

internal class ModesReworkNoticeLog (
        private val displayedModesReworkNotice: Boolean?
) : () -> String {
    override fun invoke() = "CM.MODES_REWORK_NOTICE displayed --> $displayedModesReworkNotice"
}
