/*
 * Callback that takes the nullable displayed flag and wraps it in an AdCountDisplayedMessage.
 */
package com.torbelix.android.fragments.main

internal object AdCountIncreasedCallback : (Boolean?) -> Unit {
    override fun invoke(displayed: Boolean?) {
        AdCountDisplayedMessage(displayed)
    }
}
