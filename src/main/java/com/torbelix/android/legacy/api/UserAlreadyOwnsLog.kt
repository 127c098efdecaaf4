/*
 * Fixed log message for an item the user already owns.
 */
package com.torbelix.android.legacy.api

internal object UserAlreadyOwnsLog : () -> String {

    override fun invoke(): String = "the user already owns this item"
}
