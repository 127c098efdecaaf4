/*
 * Room migration that rewrites the url stored in bookmark rows 2 and 3.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.utils.Logger

class Migration5(fromVersion: Int, toVersion: Int) : Migration(fromVersion, toVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i {
            "migrating from %s to %s to update amazon bookmark url".format(startVersion, endVersion)
        }
        // The url condition leaves a row untouched if its url no longer equals the old address; if
        // neither row exists, nothing changes.
        database.execSQL("UPDATE bookmarks SET url = 'https://partner-links.example/amazon?sub1=tile&sub2=amazon&sub3=us&sub4=android' WHERE _id IN (2, 3) AND url = 'https://amazon.com/' ")
    }
}
