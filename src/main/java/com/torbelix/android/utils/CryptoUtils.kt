package com.torbelix.android.utils

import com.google.common.hash.Hashing
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Hashing, key derivation and random bytes for the app's keys and ids.
 */
object CryptoUtils {

    private val random = SecureRandom()

    /** SHA-2 digest of [data] with [hashSize] bits (256, 384 or 512). */
    fun calculateHash(data: ByteArray, hashSize: Long): ByteArray =
        MessageDigest.getInstance("SHA-$hashSize").digest(data)

    /** 64-bit MurmurHash3 of [data]. */
    fun calculateMurmurHash(data: ByteArray): Long = Hashing.murmur3_128().hashBytes(data).asLong()

    /**
     * PBKDF2 with HMAC-SHA512 (RFC 8018): [keyLength] bytes derived from [key] and [salt] in
     * [iterations] rounds.
     */
    fun calculatePBKDF(key: ByteArray, salt: ByteArray, iterations: Long, keyLength: Long): ByteArray {
        val mac = Mac.getInstance("HmacSHA512")
        mac.init(SecretKeySpec(key, "HmacSHA512"))
        val out = ByteArray(keyLength.toInt())
        var block = 1
        var offset = 0
        while (offset < out.size) {
            mac.update(salt)
            var u = mac.doFinal(byteArrayOf((block ushr 24).toByte(), (block ushr 16).toByte(),
                (block ushr 8).toByte(), block.toByte()))
            val t = u.copyOf()
            for (i in 1 until iterations) {
                u = mac.doFinal(u)
                for (j in t.indices) t[j] = (t[j].toInt() xor u[j].toInt()).toByte()
            }
            val n = minOf(t.size, out.size - offset)
            System.arraycopy(t, 0, out, offset, n)
            offset += n
            block++
        }
        return out
    }

    fun getRandomBytes(numBytes: Int): ByteArray = ByteArray(numBytes).also { random.nextBytes(it) }
}
