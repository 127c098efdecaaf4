/*
 * Fixed log text for an intent that no activity can handle.
 */
package com.torbelix.android.fragments.main

internal object BrowserFragmentBase0NoVoiceActivityLogMessage : () -> String {
    override fun invoke(): String {
        return "No Activity found to handle Intent"
    }
}
