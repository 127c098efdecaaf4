/*
 * Holds an UnsupportedEncodingException and returns that same instance on every call.
 */
package com.torbelix.android.fragments.main

import java.io.UnsupportedEncodingException

internal class QueryFailureSupplier3(private val e: UnsupportedEncodingException) : () -> Throwable {
    override fun invoke() = e
}
