/*
 * Update callback for an existing MaterialTextView: each call resets its text to the statistic's
 * string, resolved with the stored context rather than the view's.
 */
package com.torbelix.android.composables.home

import android.content.Context
import com.google.android.material.textview.MaterialTextView
import com.torbelix.android.privacystatistics.StatData

internal class StatTextUpdater(
    private val statData: StatData,
    private val localContext: Context
) : (MaterialTextView) -> Unit {

    override operator fun invoke(it: MaterialTextView) {
        it.text = statData.dataString(localContext)
    }
}
