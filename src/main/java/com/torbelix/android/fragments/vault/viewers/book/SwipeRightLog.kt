/*
 * Turns the horizontal swipe velocity into its string form for logging.
 */
package com.torbelix.android.fragments.vault.viewers.book

class SwipeRightLog(private val hVelocity: Float): () -> String? {
    override fun invoke(): String? = hVelocity.toString()
}
