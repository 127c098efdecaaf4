/*
 * Log message reporting that no tab could be found for the given id.
 */
package com.torbelix.android.fragments.main

class MissingTabLog(private val tabId: Long): () -> String? {
    override fun invoke() = "tab for $tabId is null, can't delete it!"
}
