/*
 * Singleton supplier of a fixed message about enabling view resizing on soft input.
 */
package com.torbelix.android.fragments.vault.viewers.book

object OnDestroyViewResizeLog : () -> String? {
    override fun invoke(): String? = "enable resizing of view on soft input"
}
