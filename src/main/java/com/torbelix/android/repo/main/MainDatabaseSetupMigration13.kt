/*
 * Sets search engine row 1 back to the URL held by SearchEngine.GOOGLE and leaves every other row
 * unchanged.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration13(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from %s to %s for resetting the google search url (no client decoration)".format(startVersion, endVersion) }

        // This writes the same constant as migrations 12 and 17, so in any one build all three
        // store the same URL.
        database.execSQL("UPDATE `search_engines` SET search_url = '${SearchEngine.GOOGLE.searchUrl}' WHERE _id = 1")
    }
}
