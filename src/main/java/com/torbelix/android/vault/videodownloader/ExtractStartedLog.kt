/*
 * Builds, only when invoked, the log line saying extraction of a URL began.
 */
package com.torbelix.android.vault.videodownloader

class ExtractStartedLog(val url: String) : () -> String {
    override fun invoke(): String {
        return "started extracting [$url]"
    }
}
