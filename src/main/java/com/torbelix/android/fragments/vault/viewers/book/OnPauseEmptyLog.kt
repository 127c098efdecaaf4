/*
 * Singleton supplier that returns an empty log message on each invocation.
 */
package com.torbelix.android.fragments.vault.viewers.book

object OnPauseEmptyLog : () -> String? {
    override fun invoke(): String? = ""
}
