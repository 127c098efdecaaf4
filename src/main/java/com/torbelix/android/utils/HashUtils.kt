package com.torbelix.android.utils

import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.Key
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HashUtils {
    /**
     * Encodes a byte array into an uppercase hexadecimal string.
     *
     * @param array    byte array contents to be used in generation of an hexadecimal string
     * @param zeroTerminated indicates that the buffer should be seen as containing nul-terminated data
     *
     * @return hexadecimal string representation of byte array
     */
    fun encodeHex(array: ByteArray, zeroTerminated: Boolean): String {
        // two hex digits per byte
        val out = CharArray(2 * array.size)
        var j = 0
        // With zeroTerminated set, the first zero byte ends the output, so bytes 41 00 42 give
        // "41"; without it they give "410042".
        for (i in array) {
            // case where the encoded output needs to be NUL-terminated (as signaled by the flag)
            // let's stop when we see an edge NUL
            if (i.toInt() == 0 && zeroTerminated) { // explicit cast to int
                // NUL at end of buffer will signify we can end here
                break
            }

            // The mask undoes sign extension: byte -1 becomes index 255 and encodes as "FF"
            // instead of a negative index.
            val v = i.toInt() and 0xFF
            out[j++] = HEX_HIGH[v]
            out[j++] = HEX_LOW[v]
        }
        return String(out, 0, j)
    }

    private val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
    private val HEX_HIGH = CharArray(256)
    private val HEX_LOW = CharArray(256)

    init {
        // induce 256 byte tables
        for (i in 0..255) {
            // Each byte value maps straight to its two digits, e.g. 0xA7 gives 'A' high and '7'
            // low.
            HEX_HIGH[i] = HEX_DIGITS[i shr 4 and 0x0F]
            HEX_LOW[i] = HEX_DIGITS[i and 0x0F]
        }
    }

    fun hmacSHA256(key: String, data: String): String {
        try {
            val keySpec: Key
            val algorithm = "HmacSHA256"
            keySpec = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), algorithm)
            val mac = Mac.getInstance(algorithm)
            mac.init(keySpec)
            val rawHmac = mac.doFinal(data.toByteArray(StandardCharsets.UTF_8))
            // Both key and data are UTF-8 encoded; the 32-byte MAC becomes 64 lowercase hex
            // digits.
            return encodeHex(rawHmac, false).lowercase(Locale.getDefault())
        } catch (e: Exception) {
            throw RuntimeException("SHA-256 Cryptography Not Supported")
        }
    }

    fun sha256(vararg strings: String): String {
        try {
            val md: MessageDigest = MessageDigest.getInstance("SHA-256")
            for (string in strings) {
                // Parts are fed back to back with no separator, so sha256("ab", "c") equals
                // sha256("abc").
                md.update(string.toByteArray())
            }
            // BigInteger(1, ...) treats the digest as positive, and %064x zero-pads, so leading
            // zero bytes still give 64 hex digits.
            return "%064x".format(BigInteger(1, md.digest()))

        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("SHA-256 Cryptography Not Supported")
        }
    }

}
