/*
 * Binds an AntiTrackStatsEntity to an insert into anti_track_stats;
 * AntiTrackDao_Impl.insert(AntiTrackStatsEntity) uses it to store a row and return its rowid.
 */
package com.torbelix.android.antitrack.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.antitrack.data.entity.AntiTrackStatsEntity;
import com.torbelix.android.repo.DateConverter;

class AntiTrackStatsInsertionAdapter extends EntityInsertionAdapter<AntiTrackStatsEntity> {

    /**
     * Creates an adapter for Anti Track stats data.
     *
     * @param db The database instance.
     */
    public AntiTrackStatsInsertionAdapter(@NonNull RoomDatabase db) {
        super(db);
    }

    @NonNull
    @Override
    public final String createQuery() {
        // OR ABORT makes a clashing key throw and undo just this statement. nullif maps an id of 0
        // to NULL so SQLite picks the rowid itself, giving a fresh entity the next free id.
        return "INSERT OR ABORT INTO `anti_track_stats` (`domain`,`fp_attempts_blocked`,`hour_stamp`,`_id`) " +
                "VALUES (?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull AntiTrackStatsEntity entity) {
        if (entity.getDomain() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getDomain());
        }

        // Indexes follow the column list: 1 domain, 2 fp_attempts_blocked, 3 hour_stamp as the
        // long from DateConverter, 4 _id.
        statement.bindLong(2, entity.getFpAttemptsBlocked());
        statement.bindLong(3, DateConverter.INSTANCE.toTimestamp(entity.getHourStamp()));
        statement.bindLong(4, entity.getId());
    }
}
