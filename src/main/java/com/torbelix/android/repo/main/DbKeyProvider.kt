package com.torbelix.android.repo.main

import com.torbelix.android.encryption.ByteBlob
import com.torbelix.android.repo.RepoKeyProvider

class DbKeyProvider(private val value: Any, private val kind: Int) : RepoKeyProvider {
    // Kinds 0 and 1 hold the key as chars; any other kind holds a ByteBlob.
    override fun getDbKey(): CharArray {
        // A value that does not match its kind throws ClassCastException.
        return when (kind) {
            0 -> value as CharArray
            1 -> value as CharArray
            else -> (value as ByteBlob).charForm()
        }
    }
}
