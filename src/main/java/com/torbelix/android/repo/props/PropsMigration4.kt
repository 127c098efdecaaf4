/*
 * Merges per-zone and numbered preference rows into single global rows in the preference table.
 * For each setting, the zone 1 value is read, a global row is inserted with a default, every
 * per-zone variant is deleted, and then the saved zone 1 value is copied onto the global row. The
 * migration also adds a scan toast flag and forces content masking on for zone 2.
 */
package com.torbelix.android.repo.props

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger
import java.sql.SQLException

class PropsMigration4(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
  override fun migrate(database: SupportSQLiteDatabase) {
    Logger.DB.v { "migrating from v$startVersion to v$endVersion for retaining default zone states" }

    val qrToast = "Key.Show.Scan.Toast"
    database.execSQL(
        "INSERT INTO preference (name, value) VALUES " +
            "('$qrToast', 'false')"
    )

    val maskScreen = "zone.2.mask_content"
    // Only a 'false' value is switched to 'true'. A missing row stays missing.
    database.execSQL(
        "UPDATE preference SET value = 'true' WHERE name = '$maskScreen' AND " +
            "value = 'false'"
    )

    val searchTagPrefName = "show_search_suggestions"
    val cur1 = database.query("SELECT value FROM preference WHERE name = 'zone.1.$searchTagPrefName'")
    // hasRow1 records whether a zone 1 value existed before the delete below removes that row.
    val hasRow1 = cur1.moveToFirst()
    database.execSQL(
        "INSERT INTO preference (name, value) VALUES " +
            "('$searchTagPrefName', 'true')"
    )
    // The 'zone.' prefix keeps the new global show_search_suggestions row out of this delete.
    database.execSQL("DELETE from preference where name LIKE 'zone.%.$searchTagPrefName'")
    if (hasRow1) {
      try {
        // Copies the zone 1 value onto the global row. On an SQLException, the inserted default
        // 'true' stays.
        database.execSQL(
            "UPDATE preference SET value = '${cur1.getString(0)}' " +
                "WHERE name = '$searchTagPrefName'"
        )
      } catch (e: SQLException) {
        // the default value is kept
      }
    }
    cur1.close()

    val dlTagPrefName = "download_without_asking"
    val cur2 = database.query("SELECT value FROM preference WHERE name = 'zone.1.$dlTagPrefName'")
    // If zone 1 had no row, the global row keeps the default 'false'.
    val hasRow2 = cur2.moveToFirst()
    database.execSQL(
        "INSERT INTO preference (name, value) VALUES " +
            "('$dlTagPrefName', 'false')"
    )
    database.execSQL("DELETE from preference where name LIKE 'zone.%.$dlTagPrefName'")
    if (hasRow2) {
      try {
        database.execSQL(
            "UPDATE preference SET value = '${cur2.getString(0)}' " +
                "WHERE name = '$dlTagPrefName'"
        )
      } catch (e: SQLException) {
        // the default value is kept
      }
    }
    cur2.close()

    val statsPrefName1 = "SHOW_STATS_FOR_ZONE_1"
    val curSF = database.query("SELECT value FROM preference WHERE name = '$statsPrefName1'")
    val hasRowSF = curSF.moveToFirst()
    val statsPrefName = "SHOW_STATS"
    database.execSQL(
        "INSERT INTO preference (name, value) VALUES " +
            "('$statsPrefName', '1')"
    )
    // SHOW_STATS is not matched, because the pattern requires the "_FOR_ZONE_" suffix.
    database.execSQL("DELETE from preference where name LIKE 'SHOW_STATS_FOR_ZONE_%'")
    if (hasRowSF) {
      try {
        // Here the old value is passed as a bind argument rather than placed inside the SQL text.
        database.execSQL(
            "UPDATE preference SET value = ? " +
                "WHERE name = '$statsPrefName'",
            arrayOf(curSF.getString(0).toString())
        )
      } catch (e: SQLException) {
        // the default value is kept
      }
    }
    curSF.close()

    val statsDtPrefName1 = "STAT_DURATION_1"
    val curDT = database.query("SELECT value FROM preference WHERE name = '$statsDtPrefName1'")
    val hasRowDT = curDT.moveToFirst()
    val statsDtPrefName = "STAT_DURATION"
    database.execSQL(
        "INSERT INTO preference (name, value) VALUES " +
            "('$statsDtPrefName', 'PAST_MONTH')"
    )
    // In LIKE, '_' matches exactly one character, so the global STAT_DURATION row survives while
    // STAT_DURATION_1 is deleted.
    database.execSQL("DELETE from preference where name LIKE 'STAT_DURATION_%'")
    if (hasRowDT) {
      try {
        database.execSQL(
            "UPDATE preference SET value = ? " +
                "WHERE name = '$statsDtPrefName'",
            arrayOf(curDT.getString(0).toString())
        )
      } catch (e: SQLException) {
        // the default value is kept
      }
    }
    curDT.close()

    // Each pair is a setting name and its default. The zone 1 value lives under the name plus
    // "_1", for example PRIVATE_DATA_1.
    sequenceOf(
        "PRIVATE_DATA" to "1", "ADS_BLOCKED" to "2", "MALWARE_BLOCKED" to "0", "REAL_IP" to "0"
    ).forEach {
      // Here the insert comes before the read. The read targets the "_1" name, so the new row does
      // not affect it.
      database.execSQL("INSERT INTO preference (name, value) VALUES ('${it.first}', '${it.second}')")

      val cur = database.query("SELECT value FROM preference WHERE name = '${it.first}_1'")
      val hasRow = cur.moveToFirst()
      // For PRIVATE_DATA, the pattern needs at least one character after "PRIVATE_DATA", so
      // PRIVATE_DATA_1 is deleted and the new PRIVATE_DATA row is kept.
      database.execSQL("DELETE from preference where name LIKE '${it.first}_%'")
      if (hasRow) {
        try {
          database.execSQL(
              "UPDATE preference SET value = ? " +
                  "WHERE name = '${it.first}'",
              arrayOf(cur.getString(0).toString())
          )
        } catch (e: SQLException) {
          // the default value is kept
        }
      }
      // The cursor is closed on every pass, whether or not a row was found.
      cur.close()
    }
  }
}
