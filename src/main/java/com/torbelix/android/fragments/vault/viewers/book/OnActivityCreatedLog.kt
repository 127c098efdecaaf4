/*
 * Singleton supplier of a fixed message about preventing view resizing on soft input.
 */
package com.torbelix.android.fragments.vault.viewers.book

object OnActivityCreatedLog : () -> String? {
    override fun invoke(): String? = "prevent resizing of view on soft input"
}
