/*
 * Supplies a log line naming an action and its source as it is sent to the service.
 */
package com.torbelix.android.mimic

internal class StartServiceMessage(private val action: String, private val source: String) :
    () -> String? {
    override fun invoke() =
        "Sending action [$action] initiated by [$source]"
}
