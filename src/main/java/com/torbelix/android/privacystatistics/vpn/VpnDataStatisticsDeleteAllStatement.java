/*
 * Supplies a reusable statement that deletes every row of vpn_data_statistics; the DAO runs it
 * when all VPN statistics are cleared.
 */
package com.torbelix.android.privacystatistics.vpn;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class VpnDataStatisticsDeleteAllStatement extends SharedSQLiteStatement {

    public VpnDataStatisticsDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM vpn_data_statistics";
    }
}
