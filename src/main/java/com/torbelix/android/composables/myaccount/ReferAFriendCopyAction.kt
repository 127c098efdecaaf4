/*
 * Wraps the onCopy callback as a function object, and invoking it calls onCopy once.
 */
package com.torbelix.android.composables.myaccount

class ReferAFriendCopyAction(
    private val onCopy: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onCopy()
    }
}
