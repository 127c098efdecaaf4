/*
 * Singleton supplier of a fixed searching log message.
 */
package com.torbelix.android.fragments.vault.viewers.book

object SearchingLog : () -> String? {
    override fun invoke(): String? = "searching..."
}
