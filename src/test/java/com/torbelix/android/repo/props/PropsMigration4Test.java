/*
 * Checks PropsMigration4 on a bare preference table of name/value rows, created at schema version
 * 6 in an unnamed SQLite database. Each test inserts rows, runs the migration from 6 to 7 and
 * reads the results back, either by exact name or by counting names that match a LIKE pattern. The
 * first test checks that per-zone and numbered rows collapse to one global row each, that new rows
 * appear and that an unrelated row survives; the second checks that the values carried over are
 * the zone 1 values.
 */
package com.torbelix.android.repo.props;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropsMigration4Test {

    /**
     * Each call creates a fresh database with only the preference table; name(null) keeps it in
     * memory, so tests never share rows.
     */
    private static SupportSQLiteDatabase openV6() {
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(6) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE preference (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, value TEXT)");
            }

            // Left empty because the database is always created at version 6 and never upgraded
            // here.
            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                .builder(ApplicationProvider.getApplicationContext()).name(null).callback(callback).build())
                .getWritableDatabase();
    }

    /**
     * Returns the value of the first row with exactly this name, or null when there is none.
     */
    private static String value(SupportSQLiteDatabase db, String name) {
        try (Cursor c = db.query("SELECT value FROM preference WHERE name = ?", new Object[]{name})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * COUNT(*) always returns one row, so moveToFirst needs no check; e.g. "STAT_DURATION_%"
     * counts both STAT_DURATION_1 and STAT_DURATION_2.
     */
    private static int count(SupportSQLiteDatabase db, String like) {
        try (Cursor c = db.query("SELECT COUNT(*) FROM preference WHERE name LIKE ?", new Object[]{like})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void perZoneRowsFoldIntoOneGlobalRowEach() {
        SupportSQLiteDatabase db = openV6();
        // Values mix "1"/"0" with "true"/"false", and zone 2 rows plus the unrelated theme row
        // show what the migration drops, rewrites or keeps.
        String[][] rows = {
                {"zone.1.show_search_suggestions", "1"}, {"zone.2.show_search_suggestions", "0"},
                {"zone.1.download_without_asking", "1"}, {"zone.2.mask_content", "false"},
                {"SHOW_STATS_FOR_ZONE_1", "0"}, {"STAT_DURATION_1", "PAST_WEEK"}, {"STAT_DURATION_2", "PAST_DAY"},
                {"PRIVATE_DATA_1", "3"}, {"ADS_BLOCKED_2", "1"}, {"theme", "dark"}};
        for (String[] r : rows) {
            // Each two-element row binds to the two placeholders in order.
            db.execSQL("INSERT INTO preference (name, value) VALUES (?, ?)", r);
        }

        new PropsMigration4(6, 7).migrate(db);

        // per-zone and numbered rows are gone, one global row each is left
        for (String like : new String[]{"zone.%.show_search_suggestions", "zone.%.download_without_asking",
                "SHOW_STATS_FOR_ZONE_%", "STAT_DURATION_%", "PRIVATE_DATA_%", "ADS_BLOCKED_%"}) {
            assertEquals(like, 0, count(db, like));
        }
        // MALWARE_BLOCKED and REAL_IP have no rows before the migration, so a count of 1 shows the
        // migration creates them.
        for (String name : new String[]{"show_search_suggestions", "download_without_asking", "SHOW_STATS",
                "STAT_DURATION", "PRIVATE_DATA", "ADS_BLOCKED", "MALWARE_BLOCKED", "REAL_IP"}) {
            assertEquals(name, 1, count(db, name));
        }
        // This row does not exist before the migration; afterwards it holds "false".
        assertEquals("false", value(db, "Key.Show.Scan.Toast"));
        // the second zone's content masking is switched on
        assertEquals("true", value(db, "zone.2.mask_content"));
        // The newly created MALWARE_BLOCKED row starts at "0".
        assertEquals("0", value(db, "MALWARE_BLOCKED"));
        // A name outside the migrated set keeps its value.
        assertEquals("dark", value(db, "theme"));
    }

    @Test
    public void zoneOneValuesCarryOverToTheGlobalRows() {
        SupportSQLiteDatabase db = openV6();
        String[][] rows = {
                {"zone.1.show_search_suggestions", "false"}, {"zone.1.download_without_asking", "true"},
                {"SHOW_STATS_FOR_ZONE_1", "0"}, {"STAT_DURATION_1", "PAST_WEEK"}, {"PRIVATE_DATA_1", "3"}};
        for (String[] r : rows) {
            db.execSQL("INSERT INTO preference (name, value) VALUES (?, ?)", r);
        }

        new PropsMigration4(6, 7).migrate(db);

        // Each global row holds the zone 1 value verbatim, e.g. "false" stays the string "false"
        // and "PAST_WEEK" is not rewritten.
        assertEquals("false", value(db, "show_search_suggestions"));
        assertEquals("true", value(db, "download_without_asking"));
        assertEquals("0", value(db, "SHOW_STATS"));
        assertEquals("PAST_WEEK", value(db, "STAT_DURATION"));
        assertEquals("3", value(db, "PRIVATE_DATA"));
    }
}
