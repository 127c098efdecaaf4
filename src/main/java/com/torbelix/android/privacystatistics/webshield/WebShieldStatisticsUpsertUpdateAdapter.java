/*
 * Maps a web shield statistics entity onto a plain UPDATE by id. It serves as the fallback half of
 * the DAO's upsert and runs only after the insert has hit a uniqueness conflict.
 */
package com.torbelix.android.privacystatistics.webshield;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;

class WebShieldStatisticsUpsertUpdateAdapter extends EntityDeletionOrUpdateAdapter<WebShieldStatisticsEntity> {
    public WebShieldStatisticsUpsertUpdateAdapter(RoomDatabase database){
        super(database);
    }

    @Override
    public final String createQuery() {
        // There is no OR REPLACE here, so a further conflict raises an error that aborts the
        // statement instead of deleting another row.
        return "UPDATE `web_shield_statistics` SET `hour_stamp` = ?,`malware_count` = ?,`_id` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final WebShieldStatisticsEntity entity) {
        statement.bindLong(1, DateConverter.INSTANCE.toTimestamp(entity.getHourStamp()));
        statement.bindLong(2, entity.getMalwareCount());
        statement.bindLong(3, entity.getId());
        // The id is bound twice, once as the value to set and once as the row selector, so the key
        // stays the same.
        statement.bindLong(4, entity.getId());
    }
}
