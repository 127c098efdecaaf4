/*
 * Singleton supplier of a fixed message that the fragment quits instead of resuming.
 */
package com.torbelix.android.fragments.vault.viewers.book

object ResumeQuitLog : () -> String? {
    override fun invoke(): String? = "not resuming, quitting fragment."
}
