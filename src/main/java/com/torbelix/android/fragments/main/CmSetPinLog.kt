/*
 * Supplies on demand a log line with the nullable set-PIN flag.
 */
package com.torbelix.android.fragments.main

class CmSetPinLog(private val displayedSetPin: Boolean?) : () -> String? {
    override fun invoke(): String? {
        return "CM.SET_PIN displayed --> $displayedSetPin"
    }
}
