/*
 * Sets search engine row 1 to the URL currently held by SearchEngine.GOOGLE.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration17(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from %s to %s for extending the google search url with client".format(startVersion, endVersion) }

        // The log text says this adds a client, but the stored value is simply the current
        // constant, identical to what migrations 12 and 13 write.
        database.execSQL("UPDATE `search_engines` SET search_url = '${SearchEngine.GOOGLE.searchUrl}' WHERE _id = 1")
    }
}
