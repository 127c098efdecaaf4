/*
 * Supplies a fixed message text, built only when invoked.
 */
package com.torbelix.android.fragments.main

private object ResumeBrowserCleanWebViewFailedMessage : () -> String {

    override fun invoke(): String = "couldn't start clean webview, returning to home!"
}
