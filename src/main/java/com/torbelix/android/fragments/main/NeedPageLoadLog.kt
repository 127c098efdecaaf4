/*
 * Constant log message, held in a singleton, stating that a page load is needed.
 */
package com.torbelix.android.fragments.main

internal object NeedPageLoadLog : () -> String {
    override fun invoke() = "Need page load"
}
