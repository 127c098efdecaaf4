/*
 * Runs a composable block with a manager whose processEvent queues actions into a shared flow. A
 * single effect collects that flow debounced by 50 ms, so rapid repeats collapse into the last
 * one.
 */
package com.torbelix.android.composables.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce

@Composable
@FlowPreview
fun <T> multipleEventsCutter(content: @Composable MultipleEventsCutterManager.() -> T): T {
  // With one buffer slot and DROP_OLDEST, tryEmit never fails, and a newer event replaces an older
  // one that has not been consumed.
  val debounceState = remember {
    MutableSharedFlow<() -> Unit>(
      replay = 0,
      extraBufferCapacity = 1,
      onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
  }
  val manager = object : MultipleEventsCutterManager {
    override fun processEvent(event: () -> Unit) {
      debounceState.tryEmit(event)
    }
  }

  val result = content(manager)
  LaunchedEffect(true) {
    // Run only the last event of each burst.
    debounceState.debounce(50).collect { event -> event() }
  }
  return result
}
