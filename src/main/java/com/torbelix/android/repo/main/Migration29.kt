/*
 * Migration29 moves every zone that uses ONESEARCH to GOOGLE, then deactivates the ONESEARCH row.
 * Both ids come from SearchEngine.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.utils.Logger

/**
 * Decommission the ONESEARCH search engine, moving its zones to Google.
 */
class Migration29(start: Int, end: Int) : Migration(start, end) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from v%s to v%s for decommissioning onesearch".format(startVersion, endVersion) }
        // Zones are moved first so that none still refers to an engine that is about to become
        // inactive.
        database.execSQL("UPDATE `zones` SET se_id=" + SearchEngine.GOOGLE.id + " WHERE se_id = " + SearchEngine.ONESEARCH.id)
        // The row is kept and only deactivated. Deleting it would trigger the ON DELETE CASCADE on
        // zones.se_id.
        database.execSQL("UPDATE `search_engines` SET active = 0 WHERE _id = " + SearchEngine.ONESEARCH.id)
    }
}
