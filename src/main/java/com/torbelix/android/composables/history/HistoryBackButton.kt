/*
 * Draws an icon button that shows the back icon; its click pops the navigation back stack found
 * from the given view.
 */
package com.torbelix.android.composables.history

import android.view.View
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

internal class HistoryBackButton(private val view: View) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = HistoryBackClick(view)) { ComposableSingletonsHistoryScreenKt.backIcon() }
    }
}
