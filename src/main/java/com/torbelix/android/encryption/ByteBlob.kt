/*
 * Holds its own copy of a byte array and converts it to and from Base64 text without line wraps.
 * Both constructors copy their input into a fresh array.
 */
package com.torbelix.android.encryption

import android.util.Base64

class ByteBlob {

    @JvmField
    val bytes: ByteArray

    internal fun byteForm(): ByteArray {
        return bytes
    }

    /**
     * A null array yields an empty blob rather than failing.
     */
    constructor(bytes: ByteArray?) {
        this.bytes = ByteArray((bytes?.size ?: 0))
        bytes?.let { System.arraycopy(bytes, 0, this.bytes, 0, this.bytes.size) }
    }

    constructor(chars: String?) {
        val data = Base64.decode(chars, Base64.NO_WRAP)
        bytes = ByteArray(data.size)
        System.arraycopy(data, 0, bytes, 0, bytes.size)
    }

    fun charForm(): CharArray {
        return stringForm().toCharArray()
    }

    fun stringForm(): String {
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    override fun toString(): String {
        return stringForm()
    }

}
