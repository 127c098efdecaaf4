/*
 * Singleton giving the fixed message for the rewrite running inside the page-started callback.
 */
package com.torbelix.android.fragments.main

internal object BrowserFragmentRewriteOnPageStartedLogMessage : () -> String? {
    override fun invoke(): String? =
        "onPageStarted: ATNET -- rewrite in onpagestarted"
}
