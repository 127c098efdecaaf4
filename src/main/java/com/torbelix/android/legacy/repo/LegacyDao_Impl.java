/*
 * Stores name/value strings in the legacydata table through Room. Each write acquires one of three
 * shared prepared statements, binds its parameters, runs it in a transaction and releases it in a
 * finally block. Reads build a one-parameter SELECT per call: getValue runs it once, while
 * loadValue and loadValueIntoFlow give Room a callable that re-runs it whenever legacydata is
 * invalidated.
 */
package com.torbelix.android.legacy.repo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class LegacyDao_Impl extends LegacyDao {
  public final RoomDatabase __db;

  public final SharedSQLiteStatement __insertionAdapterOfInsertInternal;

  public final SharedSQLiteStatement __preparedStmtOfUpdateInternal;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Builds one shared statement per kind of write, all on the same database, so repeated calls
   * reuse compiled SQL.
   */
  public LegacyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInsertInternal = new InsertOrReplaceStatement(__db);
    this.__preparedStmtOfUpdateInternal = new UpdateValueStatement(__db);
    this.__preparedStmtOfDelete = new DeleteStatement(__db);
  }

  @Override
  public void insertInternal(String name, String value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __insertionAdapterOfInsertInternal.acquire();
    // Parameters are 1-based; a null name or value is bound as SQL NULL rather than skipped, so
    // both placeholders are always filled.
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (value == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, value);
    }
    // The commit is marked only after executeInsert returns, so a throwing insert is rolled back
    // by endTransaction; the finally block returns the statement for reuse either way.
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __insertionAdapterOfInsertInternal.release(_stmt);
    }
  }

  @Override
  public int updateInternal(String name, String value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInternal.acquire();
    // Value binds to slot 1 and name to slot 2 to match the SET-then-WHERE order of
    // UpdateValueStatement; swapping them would match rows by the value.
    int _argIndex = 1;
    if (value == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, value);
    }
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, so 0 means no row had this name.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateInternal.release(_stmt);
    }
  }

  /**
   * Returns how many rows were removed; a null name makes the query compare name = NULL, which is
   * never true in SQL, so nothing is deleted and 0 comes back.
   */
  @Override
  public int delete(String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public String getValue(String name) {
    final String _sql = "SELECT value from legacydata WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read, and a missing row and a stored NULL both give null. For
      // example, getValue("x") with no x row returns null.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // This query runs only once, so the cursor and the pooled query are both freed here.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<String> loadValue(String name) {
    final String _sql = "SELECT value from legacydata WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Room re-runs the callable whenever legacydata changes; false means the query is not wrapped
    // in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"legacydata"}, false, new Callable<String>() {
      @Override
      public final String call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query is reused on every re-run, so it is released only when the callable is
      // finalized, not after each call.
      @Override
      public final void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<String> loadValueIntoFlow(String name) {
    final String _sql = "SELECT value from legacydata WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Emits the current value and a fresh one after each invalidation of legacydata, using the
    // same callable and release pattern as loadValue.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"legacydata"}, new Callable<String>() {
      @Override
      public final String call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public final void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed because every column read or written is a plain string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
