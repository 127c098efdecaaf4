/*
 * Fixed log message for a home menu click, held in one shared object.
 */
package com.torbelix.android.fragments.main

internal object HomeMenuLog : () -> String {
    override fun invoke() = "home menu clicked, returning to home!"
}
