/*
 * Wraps a callback as a function object that forwards each call.
 */
package com.torbelix.android.composables.history

internal class OpenInNewTabAction(private val openInNewTab: () -> Unit): () -> Unit {
    override fun invoke() {
        openInNewTab()
    }
}
