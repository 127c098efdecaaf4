package com.torbelix.android.fragments.vault.viewers.book

import java.io.IOException

/**
 * The type Read stream error provider.
 */
class ReadStreamErrorProvider(private val e: IOException) : () -> Throwable{
    /**
     * Hands back the same IOException given at construction, without wrapping it.
     */
    override fun invoke(): Throwable {
        return e
    }
}
