package com.torbelix.android.composables.home

import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstrainScope

/** Pins the statistics pager's menu button to the top end of the layout, over the pager. */
internal object PrivacyStatisticsPagerHelperConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }
    }
}

/** The menu button's click: opens the statistics menu, or closes it when open. */
internal class PrivacyStatisticsToggleAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}

/** Closes the statistics menu (tap outside or back). */
internal class PrivacyStatisticsDismissAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}

/**
 * The statistics menu: configure the statistics, or remove them (the widgets are hidden at once).
 */
@Composable
internal fun PrivacyStatisticsMenuContent(
    onConfigureStats: () -> Unit,
    onRemoveStats: () -> Unit,
    showStats: MutableState<Boolean>
) {
    DropdownMenuItem(
        onClick = onConfigureStats,
        content = ComposableSingletonsPrivacyStatisticsPagerKt.configureLabel
    )
    DropdownMenuItem(
        onClick = {
            showStats.value = false
            onRemoveStats()
        },
        content = ComposableSingletonsPrivacyStatisticsPagerKt.removeLabel
    )
}
