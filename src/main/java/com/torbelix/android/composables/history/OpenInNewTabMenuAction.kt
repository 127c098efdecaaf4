/*
 * Forwards each invocation unchanged to the openInNewTab callback it holds.
 */
package com.torbelix.android.composables.history

internal class OpenInNewTabMenuAction(private val openInNewTab: () -> Unit): () -> Unit {
    override fun invoke() {
        openInNewTab()
    }
}
