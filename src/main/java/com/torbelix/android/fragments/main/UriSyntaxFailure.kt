/*
 * Supplier that returns the wrapped URISyntaxException unchanged as a Throwable.
 */
package com.torbelix.android.fragments.main

import java.net.URISyntaxException

internal class UriSyntaxFailure(private val e: URISyntaxException) : () -> Throwable {
    override fun invoke(): Throwable = e
}
