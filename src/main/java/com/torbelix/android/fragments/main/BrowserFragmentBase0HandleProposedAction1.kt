package com.torbelix.android.fragments.main

/**
 * Stateless message supplier; one shared object avoids an allocation per call.
 */
internal object BrowserFragmentBase0HandleProposedAction1 : () -> String {
    override fun invoke(): String {
        return "showing addressbar"
    }
}
