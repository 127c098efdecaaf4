/*
 * Supplies a reusable DELETE for rows older than 30 days. It converts the millisecond hour_stamp
 * to seconds so that SQLite's datetime can compare it with the current time.
 */
package com.torbelix.android.privacystatistics.vpn;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class VpnDataStatisticsDeleteOldStatement extends SharedSQLiteStatement {

    public VpnDataStatisticsDeleteOldStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM vpn_data_statistics WHERE datetime(hour_stamp/1000, 'unixepoch') < datetime('now', '-30 days')";
    }
}
