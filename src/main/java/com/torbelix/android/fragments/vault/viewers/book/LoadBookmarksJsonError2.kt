/*
 * Holds a caught JSONException and hands back that instance on each invocation.
 */
package com.torbelix.android.fragments.vault.viewers.book

import org.json.JSONException

class LoadBookmarksJsonError2(private val e: JSONException): () -> Throwable {
    override fun invoke(): Throwable = e
}
