/*
 * Formats the horizontal swipe velocity as the log message when invoked.
 */
package com.torbelix.android.fragments.vault.viewers.book

class SwipeLeftLog(private val hVelocity: Float): () -> String? {
    override fun invoke(): String? = hVelocity.toString()
}
