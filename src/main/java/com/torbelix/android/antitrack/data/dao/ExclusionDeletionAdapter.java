/*
 * Binds an ExclusionEntity to a delete of the exclusions row with its _id; the suspending
 * AntiTrackDao_Impl.delete runs it inside a transaction.
 */
package com.torbelix.android.antitrack.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.antitrack.data.entity.ExclusionEntity;

class ExclusionDeletionAdapter extends EntityDeletionOrUpdateAdapter<ExclusionEntity> {

    /**
     * Creates an adapter for {@link androidx.room.Delete} operations.
     *
     * @param db The database instance.
     */
    public ExclusionDeletionAdapter (@NonNull RoomDatabase db) {
        super(db);
    }

    @NonNull
    @Override
    public final String createQuery() {
        return "DELETE FROM `exclusions` WHERE `_id` = ?";
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull ExclusionEntity entity) {
        // Only the id is bound, so url, type and hour stamp play no part in the match; an id with
        // no stored row deletes nothing.
        statement.bindLong(1, entity.getId());
    }
}
