/*
 * Supplies on demand a log line holding the nullable default-app page flag.
 */
package com.torbelix.android.fragments.main

class CmDefaultBrowserLog(private val displayedDefaultAppPage: Boolean?) : () -> String? {
    override fun invoke(): String? {
        return "CM PAGE DEFAULT BROWSER displayed --> $displayedDefaultAppPage"
    }
}
