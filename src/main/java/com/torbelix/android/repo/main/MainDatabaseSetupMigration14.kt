/*
 * Moves stored favicon rows from one exact icon URL to a new URL and resets their cached file name
 * and timestamps.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration14(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from %s to %s for updating avast favicon".format(startVersion, endVersion) }

        database.apply {
            // Only rows whose icon_url equals the old address exactly are changed. If no row
            // matches, the update changes nothing and does not fail.
            execSQL("UPDATE `favicons` SET file_name = '', last_update = 0, cr_time = 0, icon_url = 'https://static3.avast.com/10001935/web/i/apple-touch-icon.png' WHERE icon_url = 'https://static3.avast.com/2000699/web/i/favicon-32x32.png'")
        }

    }
}
