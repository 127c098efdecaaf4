/*
 * Supplies a caught JSONException, returning the same instance whenever invoked.
 */
package com.torbelix.android.fragments.vault.viewers.book

import org.json.JSONException

class LoadBookmarksJsonError1(private val e: JSONException): () -> Throwable {
    override fun invoke(): Throwable = e
}
