package com.torbelix.android.fragments.vault.viewers.book

/**
 * The type Empty label.
 */
class EmptyLabel : () -> String{
    /**
     * Message supplier that always yields an empty string and holds no state.
     */
    override fun invoke(): String {
        return ""
    }
}
