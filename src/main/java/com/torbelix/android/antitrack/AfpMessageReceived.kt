/*
 * Acts as a function whose result is a message naming the id, tracker domain and window location;
 * it never actually returns null.
 */
package com.torbelix.android.antitrack

internal class AfpMessageReceived(
    private val id: String,
    private val trackerDomain: String,
    private val windowLocation: String,
) : () -> String? {
    override fun invoke(): String? {
        return "AFP message received: $id $trackerDomain in $windowLocation"
    }
}
