/*
 * Constant log text with a literal "%s" placeholder that this object never fills in.
 */
package com.torbelix.android.fragments.main

internal object IconFetchMessage : () -> String {
    override fun invoke() = "we didn't request the icon to be fetched from %s, what's going on?!"
}
