/*
 * Hashes the string's bytes in the given charset, UTF-8 by default, to a 32-byte SHA-256 digest.
 */
package com.pritario.licensing.iap

import java.nio.charset.Charset
import java.security.MessageDigest

internal fun String.toSha256Hash(charset: Charset = Charsets.UTF_8): ByteArray {
    val digest = MessageDigest.getInstance("SHA-256")
    return digest.digest(toByteArray(charset))
}
