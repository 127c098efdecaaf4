/*
 * Fixed log message for a purchase the user canceled.
 */
package com.torbelix.android.legacy.api

internal object UserCanceledLog : () -> String {

    override fun invoke(): String = "the user canceled the purchase"
}
