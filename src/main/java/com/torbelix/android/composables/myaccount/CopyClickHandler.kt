/*
 * Wraps onCopy as a function object; each invoke calls it once.
 */
package com.torbelix.android.composables.myaccount

internal class CopyClickHandler(private val onCopy: () -> Unit) : () -> Unit {
    override fun invoke() {
        onCopy()
    }
}
