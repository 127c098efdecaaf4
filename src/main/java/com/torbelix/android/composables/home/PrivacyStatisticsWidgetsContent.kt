/*
 * Holds a modifier, a list of statistics and a context so that PrivacyStatisticsWidgets can be
 * called later through one parameterless composable Content call.
 */
package com.torbelix.android.composables.home

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torbelix.android.privacystatistics.StatData

internal class PrivacyStatisticsWidgetsContent(
    private val modifier: Modifier,
    private val statsSublist: List<StatData>,
    private val context: Context
) {

    @Composable
    fun Content() {
        PrivacyStatisticsWidgets(modifier, statsSublist, context)
    }
}
