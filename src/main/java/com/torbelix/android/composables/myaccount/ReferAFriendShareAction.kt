/*
 * Wraps the onShare callback as a function object, and invoking it calls onShare once.
 */
package com.torbelix.android.composables.myaccount

class ReferAFriendShareAction(
    private val onShare: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onShare()
    }
}
