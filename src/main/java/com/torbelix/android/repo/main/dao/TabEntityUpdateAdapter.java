/*
 * Maps a TabEntity onto Room's update statement for the tabs table. bind fills the eight column
 * values in the order of the SET list, then adds the id for the WHERE clause. The matched row gets
 * every column replaced from the entity.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.repo.entities.zone.TabEntity;

@SuppressWarnings("all")
class TabEntityUpdateAdapter extends EntityDeletionOrUpdateAdapter<TabEntity> {
    public TabEntityUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // _id is reassigned to its own value, so only the other columns actually change.
        return "UPDATE `tabs` SET `zone_id` = ?,`tabimg` = ?,`lastaccess` = ?,`desktopuseragent` = ?,`pagestate` = ?,`_id` = ?,`active` = ?,`cr_time` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, TabEntity entity) {
        stmt.bindLong(1, entity.getZoneId());
        if (entity.getTabImage() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, entity.getTabImage());
        }
        // lastaccess binds the entity's long directly, while cr_time further down goes through
        // DateConverter.
        stmt.bindLong(3, entity.getLastAccessTime());
        final int _tmp;
        // desktopuseragent is stored as 1 for true and 0 for false.
        _tmp = entity.isDesktopUserAgent() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // Page state is raw bytes, bound as a blob, or SQL NULL when absent.
        if (entity.getPageState() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindBlob(5, entity.getPageState());
        }
        stmt.bindLong(6, entity.getId());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, DateConverter.INSTANCE.toTimestamp(entity.getCreationTime()));
        // Slot 9 repeats the id to select the row. If no row has that id, the update changes
        // nothing.
        stmt.bindLong(9, entity.getId());
    }
}
