/*
 * Supplies a fixed message text, built only when invoked.
 */
package com.torbelix.android.fragments.main

private object PauseBrowserLogMessage : () -> String {

    override fun invoke(): String = "TODO cleanup, no need to stop the load or deactivate the webview itself anymore"
}
