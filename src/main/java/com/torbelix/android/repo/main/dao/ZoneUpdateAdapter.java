/*
 * Rewrites an existing `zones` row from a ZoneEntity through Room's update adapter. bind fills the
 * same seven column values as the insert adapter and then an eighth placeholder that selects the
 * row.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.repo.entities.zone.ZoneEntity;

class ZoneUpdateAdapter extends EntityDeletionOrUpdateAdapter<ZoneEntity> {
  public ZoneUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // Every column is set, `_id` included. Unlike the insert, there is no nullif here, so an
    // entity with id 0 only matches a row whose `_id` is 0.
    return "UPDATE `zones` SET `name` = ?,`dntrack` = ?,`delete_tabs` = ?,`preset_id` = ?,`_id` = ?,`active` = ?,`cr_time` = ? WHERE `_id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, ZoneEntity value) {
    if (value.getName() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getName());
    }
    final int _tmp;
    _tmp = value.isDoNotTrack() ? 1 : 0;
    stmt.bindLong(2, _tmp);
    final int _tmp_1;
    _tmp_1 = value.isDeleteTabs() ? 1 : 0;
    stmt.bindLong(3, _tmp_1);
    stmt.bindLong(4, value.getPresetId());
    stmt.bindLong(5, value.getId());
    stmt.bindLong(6, value.getState());
    final Long _tmp_2 = DateConverter.INSTANCE.toTimestamp(value.getCreationTime());
    stmt.bindLong(7, _tmp_2);
    // The WHERE id is bound from the same getter as placeholder 5, so the update matches the row
    // by its current key and leaves that key unchanged.
    stmt.bindLong(8, value.getId());
  }
}
