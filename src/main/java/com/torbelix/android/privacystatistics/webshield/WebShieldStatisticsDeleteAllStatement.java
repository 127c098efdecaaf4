/*
 * Supplies a reusable statement that deletes every row of web_shield_statistics; the DAO runs it
 * when all web shield statistics are cleared.
 */
package com.torbelix.android.privacystatistics.webshield;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class WebShieldStatisticsDeleteAllStatement extends SharedSQLiteStatement {

    public WebShieldStatisticsDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM web_shield_statistics";
    }

}
