/*
 * Pages ZoneHistory rows out of Room. LimitOffsetDataSource runs the given query in LIMIT/OFFSET
 * windows and hands each window's cursor to convertRows, which reads the columns by fixed
 * position. The query must therefore return id, zone id, url, title, last-visit timestamp and tab
 * image in exactly that order.
 */
package com.torbelix.android.repo.main.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.sync.models.ZoneHistory;

import java.util.ArrayList;
import java.util.Date;

class ZoneHistoryDataSource extends LimitOffsetDataSource<ZoneHistory> {
  /**
   * Constructor of the DataSource.
   *
   * @param db             The database instance
   * @param sqLiteQuery    The SQLiteQuery to run.
   * @param tables         The list of table names that should be observed by this data source.
   */
  public ZoneHistoryDataSource(RoomDatabase db, RoomSQLiteQuery sqLiteQuery, String[] tables) {
    // The false argument is the inTransaction flag, so page loads are not wrapped in a
    // transaction. The listed tables are watched so that the source is invalidated when they
    // change.
    super(db, sqLiteQuery, false, tables);
  }

  @Override
  public final ArrayList convertRows(Cursor cursor) {
    // The list is sized to the cursor's row count, and the loop then reads every remaining row.
    final ArrayList _rows = new ArrayList(cursor.getCount());
    while (cursor.moveToNext()) {
      final long _id;
      _id = cursor.getLong(0);
      final long _zoneId;
      _zoneId = cursor.getLong(1);
      final String _url;
      if (cursor.isNull(2)) {
        _url = null;
      } else {
        _url = cursor.getString(2);
      }
      final String _title;
      if (cursor.isNull(3)) {
        _title = null;
      } else {
        _title = cursor.getString(3);
      }
      final Long _tmp;
      // Unlike url, title and image, the timestamp column is read without a null check before
      // DateConverter turns it into a Date.
      _tmp = cursor.getLong(4);
      final Date _lastVisit;
      _lastVisit = DateConverter.INSTANCE.toDate(_tmp);
      final String _tabImage;
      if (cursor.isNull(5)) {
        _tabImage = null;
      } else {
        _tabImage = cursor.getString(5);
      }
      // The constructor takes the tab image (column 5) before the last-visit date (column 4),
      // which is not the order the columns are read.
      _rows.add(new com.torbelix.android.sync.models.ZoneHistory(_id,_zoneId,_url,_title,_tabImage,_lastVisit));
    }
    return _rows;
  }
}
