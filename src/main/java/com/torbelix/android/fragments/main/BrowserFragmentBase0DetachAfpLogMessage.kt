/*
 * Supplies log text for detaching AFP, built only when invoked.
 */
package com.torbelix.android.fragments.main

internal object BrowserFragmentBase0DetachAfpLogMessage : () -> String {
    override fun invoke(): String {
        return ""
    }
}
