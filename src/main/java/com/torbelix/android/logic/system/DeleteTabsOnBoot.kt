/*
 * Wraps the DELETE_TABS job as a no-argument function, so invoking it hands that job and the
 * stored context to TentaAttendant.
 */
package com.torbelix.android.logic.system

import android.content.Context
import com.torbelix.android.logic.TentaAttendant

internal class DeleteTabsOnBoot(
    private val context: Context

) : () -> Unit {

    override fun invoke() {
        deleteTabs()
    }

    private fun deleteTabs() {
        TentaAttendant.execute(context, TentaAttendant.Job.DELETE_TABS)
    }

}
