/*
 * Log message supplier that appends the caught IllegalStateException's message to a fixed
 * detached-fragment text.
 */
package com.torbelix.android.fragments.main

class FragmentDetachedLog(
    private val e: IllegalStateException
): () -> String? {
    override fun invoke() = "Fragment no longer attached. Could not get FragmentManager: " +
                "${e.message}"
}
