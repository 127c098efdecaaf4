/*
 * Supplies a reusable UPDATE that adds the first bound value to data_size on rows whose hour_stamp
 * equals the second bound value. If no row has that stamp, it changes nothing.
 */
package com.torbelix.android.privacystatistics.vpn;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class VpnDataStatisticsAddSizeStatement extends SharedSQLiteStatement {

    public VpnDataStatisticsAddSizeStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE vpn_data_statistics SET data_size = data_size + ? WHERE hour_stamp = ?";
    }
}
