/*
 * Wraps onShare as a function object; each invoke calls it once.
 */
package com.torbelix.android.composables.myaccount

internal class ShareClickHandler(private val onShare: () -> Unit) : () -> Unit {
    override fun invoke() {
        onShare()
    }
}
