/*
 * When invoked, builds a log line naming the action of the received boot intent.
 */
package com.torbelix.android.logic.system

import android.content.Intent

internal class ReceivedBootActionMessage(
    private val intent: Intent

) : () -> String? {

    override fun invoke(): String = "received ${intent.action} action"

}
