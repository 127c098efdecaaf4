/*
 * Lazy log text saying an address is not loaded, naming the given source.
 */
package com.torbelix.android.fragments.main

internal class NotLoadingMessage(private val address: String,
                                 private val source: String) : () -> String {
    override fun invoke() = "not loading $address from $source"
}
