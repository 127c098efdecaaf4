/*
 * Singleton supplier whose log message is always the empty string.
 */
package com.torbelix.android.fragments.vault.viewers.book

object OnDestroyViewEmptyLog : () -> String? {
    override fun invoke(): String? = ""
}
