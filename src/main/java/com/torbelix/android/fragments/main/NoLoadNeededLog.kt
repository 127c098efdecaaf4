/*
 * Constant log message, held in a singleton, stating that no load or reload is needed.
 */
package com.torbelix.android.fragments.main

internal object NoLoadNeededLog : () -> String {
    override fun invoke() = "No load/reload is needed"
}
