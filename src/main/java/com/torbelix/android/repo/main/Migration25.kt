/*
 * Migration25 inserts one search_engines row for Seznam. Every value except secure is taken from
 * SearchEngine.SEZNAM.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.utils.Logger

/**
 * Introduces Seznam.
 */
class Migration25(start: Int, end: Int) : Migration(start, end) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from v%s to v%s for introducing Seznam".format(startVersion, endVersion) }
        // The id is given explicitly, so if a row with that _id already exists, the insert raises
        // a constraint error and the migration fails. The text values are wrapped in single quotes
        // inside the SQL string, and secure is always 0.
        database.execSQL(
            "INSERT INTO search_engines(_id, name, search_url, icon_url, secure) " +
            "VALUES (" + SearchEngine.SEZNAM.id + ", '" + SearchEngine.SEZNAM.name + "', '" +
            SearchEngine.SEZNAM.searchUrl + "', '" + SearchEngine.SEZNAM.iconUrl + "', 0)"
        )
    }
}
