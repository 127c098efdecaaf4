/*
 * Supplies a reusable DELETE for rows older than 30 days. It converts the millisecond hour_stamp
 * to seconds so that SQLite's datetime can compare it with the current time.
 */
package com.torbelix.android.privacystatistics.webshield;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class WebShieldStatisticsDeleteOldStatement extends SharedSQLiteStatement {

    public WebShieldStatisticsDeleteOldStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM web_shield_statistics WHERE datetime(hour_stamp/1000, 'unixepoch') < datetime('now', '-30 days')";
    }

}
