// Stand-in for org.burnoutcrew.composereorderable:reorderable (not served here): drag-to-reorder in a
// LazyColumn. A drag starts on an item's handle (detectReorder, or detectReorderAfterLongPress); while it
// moves, the item follows the finger and onMove is called each time its middle passes into another item
// that canDragOver allows; onDragEnd gets the first and the last index.
package org.burnoutcrew.reorderable

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex

data class ItemPosition(val index: Int, val key: Any?)

class ReorderableLazyListState(
    val listState: LazyListState,
    private val onMove: (ItemPosition, ItemPosition) -> Unit,
    private val canDragOver: ((ItemPosition, ItemPosition) -> Boolean)?,
    private val onDragEnd: ((Int, Int) -> Unit)?
) {
    /** Index of the item being dragged, or null. */
    var draggingItemIndex by mutableStateOf<Int?>(null)
        private set
    /** How far the dragged item is drawn from its laid-out place. */
    var draggingItemOffset by mutableFloatStateOf(0f)
        private set
    private var startIndex = -1

    internal fun start(index: Int) {
        startIndex = index
        draggingItemIndex = index
        draggingItemOffset = 0f
    }

    /**
     * The list is never scrolled here while an item is dragged, unlike the library, whose
     * reorderable modifier scrolls it when the dragged item nears an edge of the list.
     */
    internal fun drag(dy: Float) {
        val index = draggingItemIndex ?: return
        draggingItemOffset += dy
        val items = listState.layoutInfo.visibleItemsInfo
        val dragged = items.firstOrNull { it.index == index } ?: return
        val middle = dragged.offset + draggingItemOffset + dragged.size / 2f
        val target = items.firstOrNull {
            it.index != index && middle >= it.offset && middle < it.offset + it.size
        } ?: return
        val from = ItemPosition(index, dragged.key)
        val to = ItemPosition(target.index, target.key)
        if (canDragOver?.invoke(to, from) == false) return
        onMove(from, to)
        // The item now sits where the target was, so the finger's offset is counted from there.
        draggingItemOffset += (dragged.offset - target.offset).toFloat()
        draggingItemIndex = target.index
    }

    internal fun end() {
        val index = draggingItemIndex ?: return
        draggingItemIndex = null
        draggingItemOffset = 0f
        onDragEnd?.invoke(startIndex, index)
    }
}

@Composable
fun rememberReorderableLazyListState(
    onMove: (ItemPosition, ItemPosition) -> Unit,
    listState: LazyListState = rememberLazyListState(),
    canDragOver: ((draggedOver: ItemPosition, dragging: ItemPosition) -> Boolean)? = null,
    onDragEnd: ((startIndex: Int, endIndex: Int) -> Unit)? = null
): ReorderableLazyListState {
    val move by rememberUpdatedState(onMove)
    val over by rememberUpdatedState(canDragOver)
    val end by rememberUpdatedState(onDragEnd)
    return remember(listState) {
        ReorderableLazyListState(
            listState,
            { from, to -> move(from, to) },
            { a, b -> over?.invoke(a, b) ?: true },
            { a, b -> end?.invoke(a, b) }
        )
    }
}

/** Marks the list that holds reorderable items; the drags themselves are read on the items' handles. */
fun Modifier.reorderable(state: ReorderableLazyListState): Modifier = this

private val LocalItemIndex = compositionLocalOf<Int?> { null }

fun Modifier.detectReorder(state: ReorderableLazyListState): Modifier = composed {
    val index = LocalItemIndex.current
    pointerInput(state, index) {
        // An item given no index starts no drag in this stub, unlike the library, which finds the
        // item under the pointer by itself.
        if (index == null) return@pointerInput
        detectDragGestures(
            onDragStart = { state.start(index) },
            onDragEnd = { state.end() },
            onDragCancel = { state.end() },
            onDrag = { change, amount -> change.consume(); state.drag(amount.y) }
        )
    }
}

fun Modifier.detectReorderAfterLongPress(state: ReorderableLazyListState): Modifier = composed {
    val index = LocalItemIndex.current
    pointerInput(state, index) {
        if (index == null) return@pointerInput
        detectDragGesturesAfterLongPress(
            onDragStart = { state.start(index) },
            onDragEnd = { state.end() },
            onDragCancel = { state.end() },
            onDrag = { change, amount -> change.consume(); state.drag(amount.y) }
        )
    }
}

@Composable
fun LazyItemScope.ReorderableItem(
    state: ReorderableLazyListState,
    key: Any?,
    modifier: Modifier = Modifier,
    index: Int? = null,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit
) {
    // Only the index marks the dragged item here, so an item with a key but no index is never
    // drawn as dragging, unlike the library, which falls back to the key.
    val dragging = index != null && state.draggingItemIndex == index
    val itemModifier = if (dragging) {
        modifier.zIndex(1f).graphicsLayer { translationY = state.draggingItemOffset }
    } else {
        modifier
    }
    CompositionLocalProvider(LocalItemIndex provides index) {
        Box(itemModifier) { content(dragging) }
    }
}
