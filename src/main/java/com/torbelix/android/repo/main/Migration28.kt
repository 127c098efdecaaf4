/*
 * Migration28 corrects the stored names of three search engines.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

/**
 * Fix search engine capitalization mistakes
 */
class Migration28(start: Int, end: Int) : Migration(start, end) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from v%s to v%s for fixing search engine capitalization".format(startVersion, endVersion) }
        // Each update matches the whole old spelling exactly. Rows that already have the right
        // name are left unchanged, so running the statement again updates nothing.
        database.execSQL("UPDATE `search_engines` SET name=\"DuckDuckGo\" WHERE name=\"DuckduckGo\"")
        database.execSQL("UPDATE `search_engines` SET name=\"eBay\" WHERE name=\"Ebay\"")
        database.execSQL("UPDATE `search_engines` SET name=\"YouTube\" WHERE name=\"Youtube\"")
    }
}
