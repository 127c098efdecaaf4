/*
 * Builds a deferred error message for a failed byte-to-IP conversion, adding the exception's
 * message.
 */
package com.torbelix.android.repo.main

private class ToIpFailureMessage constructor (private val ipData: ByteArray, private val e: Throwable): () -> String? {
    override fun invoke(): String? {
       return "Failed to convert $ipData to ip! ${e.message}"
    }
}
