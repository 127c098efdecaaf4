/*
 * Maps a web shield statistics entity onto an INSERT into web_shield_statistics. The DAO uses this
 * adapter as the insert half of its upsert, and a uniqueness conflict here sends the entity to the
 * plain-update adapter.
 */
package com.torbelix.android.privacystatistics.webshield;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;

class WebShieldStatisticsInsertAdapter extends EntityInsertionAdapter<WebShieldStatisticsEntity> {
    public WebShieldStatisticsInsertAdapter(RoomDatabase database){
        super(database);
    }

    // An id of 0 is stored as NULL so SQLite assigns a new one.
    @Override
    public final String createQuery() {
        return "INSERT INTO `web_shield_statistics` (`hour_stamp`,`malware_count`,`_id`) VALUES (?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final WebShieldStatisticsEntity entity) {
        // Bind indices follow the column list in the query: hour stamp as a DateConverter
        // timestamp, then malware count, then id. Reordering either side would store values in the
        // wrong columns.
        statement.bindLong(1, DateConverter.INSTANCE.toTimestamp(entity.getHourStamp()));
        statement.bindLong(2, entity.getMalwareCount());
        statement.bindLong(3, entity.getId());
    }
}
