/*
 * Supplies a log line naming a start action and its source as it is handled in the background.
 */
package com.torbelix.android.mimic

internal class StartCommandMessage(private val action: String, private val source: String) : () -> String? {
    override fun invoke() = "Handling action [$action] initiated by [$source] in background"
}
