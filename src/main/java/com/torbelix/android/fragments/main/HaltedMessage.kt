/*
 * Stateless singleton supplying a fixed log message when invoked.
 */
package com.torbelix.android.fragments.main

internal object HaltedMessage : () -> String {
    override fun invoke() = "halted!"
}
