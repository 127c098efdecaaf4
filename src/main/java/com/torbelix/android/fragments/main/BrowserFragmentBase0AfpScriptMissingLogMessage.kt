/*
 * Fixed log text for when the AFP script to inject is null.
 */
package com.torbelix.android.fragments.main

internal object BrowserFragmentBase0AfpScriptMissingLogMessage : () -> String {
    override fun invoke(): String {
        return "AFP javascript to inject is null!"
    }
}
