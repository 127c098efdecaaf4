/*
 * Binds an AntiTrackStatsEntity to an update of the anti_track_stats row with the same _id;
 * AntiTrackDao_Impl.update(AntiTrackStatsEntity) runs it inside a transaction.
 */
package com.torbelix.android.antitrack.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.antitrack.data.entity.AntiTrackStatsEntity;
import com.torbelix.android.repo.DateConverter;

class AntiTrackStatsUpdateAdapter extends EntityDeletionOrUpdateAdapter<AntiTrackStatsEntity> {

    /**
     * Creates an adapter for {@link androidx.room.Update} operations.
     *
     * @param db The database instance.
     */
    public AntiTrackStatsUpdateAdapter(@NonNull RoomDatabase db) {
        super(db);
    }

    @NonNull
    @Override
    public final String createQuery() {
        // Every column is rewritten from the entity, and OR ABORT turns a constraint violation
        // into an exception that undoes the statement.
        return "UPDATE OR ABORT `anti_track_stats` SET `domain` = ?," +
                "`fp_attempts_blocked` = ?," +
                "`hour_stamp` = ?," +
                "`_id` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull AntiTrackStatsEntity entity) {
        if (entity.getDomain() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getDomain());
        }

        statement.bindLong(2, entity.getFpAttemptsBlocked());
        statement.bindLong(3, DateConverter.INSTANCE.toTimestamp(entity.getHourStamp()));
        // The id fills both SET _id and WHERE _id, so the key never changes; an id with no stored
        // row updates zero rows and raises nothing.
        statement.bindLong(4, entity.getId());
        statement.bindLong(5, entity.getId());
    }
}
