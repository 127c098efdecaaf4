/*
 * Builds a lazy log line reporting the nullable displayed flag, so a null prints as "null".
 */
package com.torbelix.android.fragments.main

internal class AdCountDisplayedMessage(private val displayed: Boolean?) : () -> String {
    override fun invoke() = "CM.WEB_SHIELD_3 displayed --> $displayed"
}
