/*
 * Writes the current Google search URL into search engine row 1. It then reduces each local
 * whitelist rule to the main domain that DomainUtils derives from it. Rules are read through a
 * cursor and updated one at a time, so a failure on one rule does not stop the rest.
 */
package com.torbelix.android.repo.main

import android.database.SQLException

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.utils.DomainUtils
import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration12(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from %s to %s for extending the google search url with client and updating local whitelists".format(startVersion, endVersion) }

        // The URL is read from the SearchEngine.GOOGLE constant when the migration runs, so the
        // stored value is whatever that constant holds in the running build.
        database.execSQL("UPDATE `search_engines` SET search_url = '${SearchEngine.GOOGLE.searchUrl}' WHERE _id = 1")

        // Reduce every local whitelist rule to its main domain
        database.query("SELECT rule FROM `ab_whitelist_local`").apply {
            while (moveToNext()) {
                try {
                    val rule = getString(0)
                    // The update matches on the old rule text, so it changes every zone's copy of
                    // that rule. An SQLException, such as a key clash when two rules in one zone
                    // reduce to the same domain, is caught below.
                    database.execSQL("UPDATE `ab_whitelist_local` SET rule = ? WHERE rule = ?", arrayOf<Any?>(DomainUtils.getMainDomainFromHost(rule), rule))
                } catch (se: SQLException) {
                    // a rule that cannot be updated is left as it is
                }
            }
            close()
        }
    }
}
