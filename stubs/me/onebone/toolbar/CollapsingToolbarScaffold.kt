// Stand-in for me.onebone:toolbar-compose (not served here): a toolbar above a body. As the body scrolls up
// the toolbar slides out of view; any scroll back down brings it in again (EnterAlwaysCollapsed, for a
// toolbar of one height).
package me.onebone.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

interface CollapsingToolbarScope

interface CollapsingToolbarScaffoldScope

enum class ScrollStrategy {
    EnterAlwaysCollapsed
}

@Stable
class CollapsingToolbarScaffoldState {
    /** How far the toolbar has slid up, from 0 (fully shown) to its height. */
    var offset by mutableIntStateOf(0)
        internal set
    internal var toolbarHeight by mutableIntStateOf(0)

    /** Moves the toolbar by delta (negative is up) within its range; returns the part used. */
    internal fun dispatch(delta: Float): Float {
        val target = (offset - delta).coerceIn(0f, toolbarHeight.toFloat())
        val used = offset - target
        offset = target.roundToInt()
        return used
    }
}

@Composable
fun rememberCollapsingToolbarScaffoldState(): CollapsingToolbarScaffoldState =
    remember { CollapsingToolbarScaffoldState() }

private object ToolbarScopeInstance : CollapsingToolbarScope

private object ScaffoldScopeInstance : CollapsingToolbarScaffoldScope

@Composable
fun CollapsingToolbarScaffold(
    modifier: Modifier,
    state: CollapsingToolbarScaffoldState,
    scrollStrategy: ScrollStrategy,
    toolbarModifier: Modifier = Modifier,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable CollapsingToolbarScaffoldScope.() -> Unit
) {
    val connection = remember(state) {
        object : NestedScrollConnection {
            // Going up, the toolbar takes the scroll before the body does.
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
                if (available.y < 0) Offset(0f, state.dispatch(available.y)) else Offset.Zero

            // Going down, the toolbar comes back with whatever the body leaves (EnterAlways).
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
                if (available.y > 0) Offset(0f, state.dispatch(available.y)) else Offset.Zero
        }
    }
    Layout(
        content = {
            Box(toolbarModifier) { ToolbarScopeInstance.toolbar() }
            Box { ScaffoldScopeInstance.body() }
        },
        modifier = modifier.nestedScroll(connection)
    ) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val toolbarPlaceable = measurables[0].measure(loose.copy(maxHeight = Constraints.Infinity))
        state.toolbarHeight = toolbarPlaceable.height
        val offset = state.offset.coerceAtMost(toolbarPlaceable.height)
        val top = toolbarPlaceable.height - offset
        val bodyHeight = if (constraints.hasBoundedHeight) (constraints.maxHeight - top).coerceAtLeast(0) else Constraints.Infinity
        val bodyPlaceable = measurables[1].measure(
            loose.copy(maxHeight = bodyHeight, minHeight = if (constraints.hasBoundedHeight) bodyHeight else 0)
        )
        val width = maxOf(toolbarPlaceable.width, bodyPlaceable.width).coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = (top + bodyPlaceable.height).coerceIn(constraints.minHeight, constraints.maxHeight)
        layout(width, height) {
            bodyPlaceable.place(0, top)
            toolbarPlaceable.place(0, -offset)
        }
    }
}
