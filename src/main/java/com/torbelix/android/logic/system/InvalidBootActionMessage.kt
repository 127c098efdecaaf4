/*
 * When invoked, builds the log text for a rejected boot intent, with the whole intent embedded in
 * it.
 */
package com.torbelix.android.logic.system

import android.content.Intent

internal class InvalidBootActionMessage(
    private val intent: Intent
) : () -> String? {

    override fun invoke(): String = "invalid action received, ditching intent $intent"

}
