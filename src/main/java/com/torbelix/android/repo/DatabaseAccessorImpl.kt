package com.torbelix.android.repo

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

abstract class DatabaseAccessorImpl<R : RoomDatabase>(
    val application: Context,
    var keyProvider: RepoKeyProvider,
) : DatabaseAccessor {

    /**
     * Null until assigned. Every member checks for null or fails inside a catch, so calls made
     * before assignment do nothing.
     */
    var database: R? = null

    /**
     * postValue lets this be set from any thread.
     */
    private val foreignKeyState = MutableLiveData<Boolean>()

    /**
     * Asks the provider on every read, so it follows any provider swap.
     */
    val dbKey: CharArray?
        get() = keyProvider.getDbKey()

    @Throws(IOException::class)
    override fun close() {
        if (database != null) {
            database?.close()
        }
    }

    /**
     * If changePassword throws, the old provider stays in place. A null database leaves both the
     * key and the provider unchanged.
     */
    override fun changeEncryptionKey(keyProvider: RepoKeyProvider) {
        val key = keyProvider.getDbKey()
        debugLog { "DB-KEY changing to $key on $database" }
        val db = database
        if (db != null) {
            // The cast only works when the open helper came from a SQLCipher factory such as
            // getFactory.
            val sdb = db.openHelper.writableDatabase as SQLiteDatabase
            sdb.changePassword(key)
            this.keyProvider = keyProvider
            debugLog { "DB-KEY changing SUCCESS, new key is " + this.keyProvider.getDbKey() }
        } else {
            debugLog { "DB-KEY changing FAIL, database null" }
        }
    }

    override fun rename(source: File?, dest: File?) {
        // Short-circuits on a null file. The outcome is only passed to debugLog and is never
        // returned, so a failed rename is silent.
        val success = source != null && dest != null && source.renameTo(dest)
        debugLog {
            success.toString() + " \n\t" +
                    " source:  " +
                    source?.name + " [DOES " + (if (source != null && source.exists()) "" else " NOT") +
                    " exist] \n\t destination " +
                    dest?.name + " [DOES " + (if (dest != null && dest.exists()) "" else " NOT") +
                    " exist]"
        }
    }

    // Single worker thread named after the lowercased first letter of the class name
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor(
            RepoThreadFactory(
                javaClass.simpleName.lowercase()[0] + "db"
            )
        )

    /**
     * The worker is a single thread, so dumps run one at a time. get() blocks until this query has
     * finished.
     */
    override fun debugDump(sql: String): Future<String>? {
        return executor.submit(Callable { debugDumpBg(sql) })
    }

    // Runs the query on the worker thread and returns its rows as tab separated text
    private fun debugDumpBg(sql: String): String {
        val dump = StringBuilder()
        try {
            // A null database yields an empty string. use closes the cursor even when reading
            // fails.
            database?.query(sql, null)?.use { cursor ->
                val rowLog = cursor.count
                val colCount = cursor.columnCount
                if (rowLog > 0) {
                    // Columns are joined by tabs and rows end in a newline, so rows (1,a) and
                    // (2,b) give "1\ta\n2\tb\n". A NULL cell is appended as the text "null".
                    while (cursor.moveToNext()) {
                        for (column in 0 until colCount) {
                            if (column > 0) dump.append('\t')
                            dump.append(cursor.getString(column))
                        }
                        dump.append('\n')
                    }
                    debugLog { "SQL returned $rowLog rows in $colCount columns for [$sql]" }
                } else {
                    debugLog { "SQL returned empty! - [$sql]" }
                }
            }
        } catch (e: Throwable) {
            debugLog { e }
        }
        return dump.toString()
    }

    override fun peek() {}

    override fun setForeignKeyCheck(on: Boolean) {
        try {
            val statement = database!!.compileStatement("PRAGMA foreign_keys = " + (if (on) "ON" else "OFF") + ";")
            statement.execute()
            statement.close()
            foreignKeyState.postValue(on)
        } catch (e: Exception) {
            debugLog { e }
        }
    }

    // Debug messages are only built lazily here; nothing is written out.
    @Suppress("UNUSED_PARAMETER")
    private fun debugLog(message: () -> Any?) {}

    companion object {
        /**
         * Converts the char key to bytes with SQLCipher's encoding and wraps it as a factory to
         * pass to Room when the database is built.
         */
        fun getFactory(dbKey: CharArray): SupportSQLiteOpenHelper.Factory {
            return SupportFactory(SQLiteDatabase.getBytes(dbKey))
        }
    }
}
