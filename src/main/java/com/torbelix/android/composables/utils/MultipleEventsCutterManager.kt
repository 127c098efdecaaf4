package com.torbelix.android.composables.utils

/**
 * Receives the events of a burst; multipleEventsCutter runs only the last one.
 */
interface MultipleEventsCutterManager {
    fun processEvent(event: () -> Unit)
}
