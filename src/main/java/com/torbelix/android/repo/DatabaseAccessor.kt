package com.torbelix.android.repo

import android.content.Context
import java.io.Closeable
import java.io.File
import java.util.concurrent.Future
import net.sqlcipher.database.SQLiteDatabase

/**
 * Owns one encrypted Room database: opens it with a key, re-keys, resets and debugs it.
 */
interface DatabaseAccessor : Closeable {

    /** Rebuilds the database with the key of [keyProvider]. */
    fun reload(keyProvider: RepoKeyProvider)

    /** Re-encrypts the open database with the key of [keyProvider]. */
    fun changeEncryptionKey(keyProvider: RepoKeyProvider)

    /** Deletes the database file. */
    fun reset()

    fun rename(source: File?, dest: File?)

    /** Runs [sql] in the background and returns its rows as tab separated text. */
    fun debugDump(sql: String): Future<String>?

    fun peek()

    fun setForeignKeyCheck(on: Boolean)

    fun setupForDebug()

    companion object {
        /** Loads SQLCipher's native libraries, which every encrypted database opens through. */
        fun setup(context: Context) = SQLiteDatabase.loadLibs(context)
    }
}
