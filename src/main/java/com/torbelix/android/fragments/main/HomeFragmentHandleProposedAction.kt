/*
 * Returns a fixed message stating that the address bar is being shown.
 */
package com.torbelix.android.fragments.main

internal object HomeFragmentHandleProposedAction : () -> String? {
    override fun invoke(): String = "showing addressbar"
}
