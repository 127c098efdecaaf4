/*
 * Supplies Room with the migration steps for the props database and logs its create,
 * destructive-migration and open events. When a database is created at version 0, it seeds the
 * tentaglobal table with an installation id and a zone value in one transaction. Each migration
 * object covers one version step.
 */
package com.torbelix.android.repo.props

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.repo.IDatabaseSetup
import com.torbelix.android.utils.HashUtils
import com.torbelix.android.utils.Logger
import java.util.UUID

/** The database properties preferences setup lifecycle callbacks. */
class PropsDatabaseSetup : RoomDatabase.Callback(), IDatabaseSetup {

  /**
   * No object here covers the steps from version 1 to version 4.
   */
  override val migrations: Array<Migration>
    get() = arrayOf(
        PropsMigration1(0, 1), PropsMigration2(4, 5), PropsMigration3(5, 6),
        PropsMigration4(6, 7)
    )

  override fun onCreate(db: SupportSQLiteDatabase) {
    Logger.DB.i { "database v%s created at %s!".format(db.version, db.path) }
    // Only a version 0 database gets the seed rows.
    if (db.version == 0) { // PREPOPULATE the database!
      db.beginTransaction()
      db.execSQL("PRAGMA foreign_keys=0;")

      try {
        // The installation id is the SHA-256 hash of a random UUID string, so each new database
        // gets a new value.
        val insertStatement = "INSERT INTO tentaglobal(_id, name, value)" +
            " VALUES (1, 'installation_id', '${HashUtils.sha256(UUID.randomUUID().toString())}')," +
            "(2, 'zone.last.active', '1');"
        db.execSQL(insertStatement)
        // The commit is only marked when the insert succeeds. Otherwise the exception is
        // swallowed, and endTransaction then rolls back.
        db.setTransactionSuccessful()
      } catch (ex: Exception) { ex }.apply { db.endTransaction() }
      db.execSQL("PRAGMA foreign_keys=1;")
    }
  }

  override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
    Logger.DB.i { "database v${db.version} destructive migration at ${db.path}!" }
  }

  override fun onOpen(db: SupportSQLiteDatabase) {
    Logger.DB.i { "database v${db.version} opened at ${db.path}!" }
  }
}
