/*
 * Returns a constant message for a failed clean webview start.
 */
package com.torbelix.android.fragments.main

private object ShowingBrowserMessage : () -> String {
    override fun invoke(): String {
        return "couldn't start clean webview, returning to home!"
    }
}
