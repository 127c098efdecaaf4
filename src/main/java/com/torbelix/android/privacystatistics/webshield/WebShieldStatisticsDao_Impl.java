/*
 * Implements the web shield statistics DAO on a Room database, storing malware counts per hour.
 * Writes run through prebuilt shared statements or entity adapters, each inside a transaction that
 * commits only if the write finishes without throwing. Reads sum malware_count over rolling
 * 24-hour, 7-day and 30-day windows. Each method asserts that it is not inside a suspending
 * transaction before touching the database. Statements acquired from a shared holder are released
 * in finally blocks so that the next call can reuse them.
 */
package com.torbelix.android.privacystatistics.webshield;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class WebShieldStatisticsDao_Impl extends WebShieldStatisticsDao {
  public final RoomDatabase __db;

  public final EntityUpsertionAdapter<WebShieldStatisticsEntity> __upsertionAdapterOfWebShieldStatisticsEntity;

  public final EntityDeletionOrUpdateAdapter<WebShieldStatisticsEntity> __updateAdapterOfWebShieldStatisticsEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteOldStatistics;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public WebShieldStatisticsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfWebShieldStatisticsEntity = new WebShieldStatisticsUpdateAdapter(__db);
    this.__preparedStmtOfDeleteOldStatistics = new WebShieldStatisticsDeleteOldStatement(__db);
    this.__preparedStmtOfDelete = new WebShieldStatisticsDeleteAllStatement(__db);
    // Room's upsertion adapter first tries the insert adapter. On a uniqueness conflict it runs
    // the plain-update adapter with the same entity instead.
    this.__upsertionAdapterOfWebShieldStatisticsEntity = new EntityUpsertionAdapter<WebShieldStatisticsEntity>(new WebShieldStatisticsInsertAdapter(__db), new WebShieldStatisticsUpsertUpdateAdapter(__db));
  }

  /**
   * Rewrites the row that has the entity's id, using UPDATE OR REPLACE. An id that matches no row
   * changes nothing.
   */
  @Override
  public void update$privacystatistics_gaAtRelease(final WebShieldStatisticsEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfWebShieldStatisticsEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Upserts without returning an id. When the insert conflicts, the update half overwrites the
   * existing row, so its malware_count is replaced by the entity's value, not added to it.
   */
  @Override
  public void insert$privacystatistics_gaAtRelease(final WebShieldStatisticsEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfWebShieldStatisticsEntity.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes rows stamped more than 30 days before now and returns how many were removed. For
   * example, the result is 3 if three stale hours existed.
   */
  @Override
  public int deleteOldStatistics() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldStatistics.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldStatistics.release(_stmt);
    }
  }

  /**
   * Clears the whole table in one transaction.
   */
  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Sums malware_count over hours stamped in the last 24 hours. hour_stamp holds milliseconds, so
   * it is divided by 1000 before unixepoch.
   */
  @Override
  public int getCountLastDay() {
    final String _sql = "SELECT SUM(malware_count) FROM web_shield_statistics WHERE datetime(hour_stamp/1000, 'unixepoch') BETWEEN datetime('now', '-24 hours') AND datetime('now', 'localtime')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query yields one row even when nothing matches, with SUM then NULL. The else
      // branch covers only a cursor with no rows, and the sum is read as an int.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same sum as the daily query, over a 7-day window.
   */
  @Override
  public int getCountLastWeek() {
    final String _sql = "SELECT SUM(malware_count) FROM web_shield_statistics WHERE datetime(hour_stamp/1000, 'unixepoch') BETWEEN datetime('now', '-7 days') AND datetime('now', 'localtime')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same sum over a 30-day window, which is the span that deleteOldStatistics keeps.
   */
  @Override
  public int getCountLastMonth() {
    final String _sql = "SELECT SUM(malware_count) FROM web_shield_statistics WHERE datetime(hour_stamp/1000, 'unixepoch') BETWEEN datetime('now', '-30 days') AND datetime('now', 'localtime')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room needs no type converter instances here, because the adapters and queries call
   * DateConverter directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
