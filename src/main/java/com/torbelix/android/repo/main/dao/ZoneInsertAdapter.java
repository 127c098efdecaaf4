/*
 * Writes ZoneEntity objects into the `zones` table through Room's insertion adapter. createQuery
 * gives the INSERT text, and bind fills its seven placeholders per entity in the column order
 * named there.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.repo.entities.zone.ZoneEntity;

class ZoneInsertAdapter extends EntityInsertionAdapter<ZoneEntity> {
  public ZoneInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // As in the tab insert, nullif(?, 0) on `_id` turns an id of 0 into NULL, so SQLite picks the
    // row id.
    return "INSERT INTO `zones` (`name`,`dntrack`,`delete_tabs`,`preset_id`,`_id`,`active`,`cr_time`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, ZoneEntity value) {
    if (value.getName() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getName());
    }
    final int _tmp;
    // Both zone flags are stored as the integers 1 and 0.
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
  }
}
