/*
 * Composable lambda that renders ReferAFriendScreen with a fixed link, two no-op callbacks and
 * true, for previews.
 */
package com.torbelix.android.composables.myaccount

import android.view.View
import androidx.compose.runtime.Composable

internal class PreviewReferAFriendScreenContent(private val view: View): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ReferAFriendScreen(view,"www.refferal.com",
            {}, {}, true )
    }
}
