/*
 * Maps a TabEntity onto one row of the `tabs` table for Room's insertion adapter. createQuery
 * supplies the INSERT text, and bind fills its eight placeholders for each entity written, in the
 * column order that text lists, so the two must be changed together.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.repo.entities.zone.TabEntity;

class TabInsertAdapter extends EntityInsertionAdapter<TabEntity> {
  public TabInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // Wrapping the `_id` placeholder in nullif(?, 0) makes an entity whose id is 0 insert NULL
    // there, so SQLite assigns a new row id; any other id is stored as given.
    return "INSERT INTO `tabs` (`zone_id`,`tabimg`,`lastaccess`,`desktopuseragent`,`pagestate`,`_id`,`active`,`cr_time`) VALUES (?,?,?,?,?,nullif(?, 0),?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, TabEntity value) {
    stmt.bindLong(1, value.getZoneId());
    if (value.getTabImage() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTabImage());
    }
    stmt.bindLong(3, value.getLastAccessTime());
    final int _tmp;
    // SQLite has no boolean type, so the desktop user agent flag is stored as 1 for true and 0 for
    // false.
    _tmp = value.isDesktopUserAgent() ? 1 : 0;
    stmt.bindLong(4, _tmp);
    if (value.getPageState() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindBlob(5, value.getPageState());
    }
    stmt.bindLong(6, value.getId());
    stmt.bindLong(7, value.getState());
    final Long _tmp_1 = DateConverter.INSTANCE.toTimestamp(value.getCreationTime());
    stmt.bindLong(8, _tmp_1);
  }
}
