/*
 * Implements MessagingDao over the tentamessaging name/value table in a Room database. Single-row
 * writes use three reusable statements built in the constructor: each is acquired, bound, run
 * inside a transaction and released. Reads build a new RoomSQLiteQuery on every call.
 * getMessengerSetup and loadMessengerSetup pivot five named rows into one MessengerSetup, while
 * getValue and loadValue read a single value. The load variants return Flows that rerun their
 * query whenever tentamessaging changes.
 */
package com.torbelix.android.messaging;

import android.database.Cursor;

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

public final class MessagingDao_Impl extends MessagingDao {
  public final RoomDatabase __db;

  /**
   * There is one shared statement per kind of write. acquire hands out the cached compiled
   * statement, so every acquire must be matched by a release.
   */
  public final SharedSQLiteStatement __insertionAdapterOfInsertStatement;

  public final SharedSQLiteStatement __updateAdapterOfUpdateValueStatement;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public MessagingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInsertStatement = new InsertStatement(__db);
    this.__updateAdapterOfUpdateValueStatement = new UpdateValueStatement(__db);
    this.__preparedStmtOfDelete = new DeleteStatement(__db);
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column is read as a String or a long.
    return Collections.emptyList();
  }

  @Override
  public void insertInternal(final String name, final String value) {
    // Blocking writes are refused inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement stmt = __insertionAdapterOfInsertStatement.acquire();
    int _argIndex = 1;
    // Parameter 1 is name and parameter 2 is value, matching the column order in InsertStatement's
    // SQL. A null argument binds SQL NULL.
    if (name == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (value == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value);
    }
    __db.beginTransaction();
    try {
      stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran, so an exception from
      // executeInsert rolls the insert back. Releasing in finally returns the statement for reuse
      // even after a failure.
      __db.endTransaction();
      __insertionAdapterOfInsertStatement.release(stmt);
    }
  }

  @Override
  public int updateInternal(final String name, final String value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement stmt = __updateAdapterOfUpdateValueStatement.acquire();
    int _argIndex = 1;
    // The bind order is reversed from insertInternal because the UPDATE SQL takes value first and
    // name second.
    if (value == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value);
    }
    _argIndex = 2;
    if (name == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      // The result is the number of rows changed; 0 means no row has that name.
      final int _result = stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __updateAdapterOfUpdateValueStatement.release(stmt);
    }
  }

  @Override
  public int delete(final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (name == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      // The result is the count of deleted rows, or 0 if the name was absent.
      final int _result = stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(stmt);
    }
  }

  @Override
  public MessengerSetup getMessengerSetup(final String keyClientId, final String keyConnectionToken,
      final String keyExpirationTime, final String keyPublicChannels,
      final String keyPrivateChannels) {
    // Each CASE selects the value of the row whose name matches one key, MAX collapses the table
    // to that value, and COALESCE substitutes 0 or '' when no row matches. Example: with rows
    // (k1,'42') and (k2,'tok') and keys k1 to k5, the query returns client_id 42, connection_token
    // 'tok', expiration_time 0, public_channels '' and private_channels ''.
    final String _sql = "SELECT COALESCE(MAX(CASE WHEN name = ? THEN value END), 0) as client_id, COALESCE(MAX(CASE WHEN name = ? THEN value END), '') as connection_token,COALESCE(MAX(CASE WHEN name = ? THEN value END), 0) as expiration_time,COALESCE(MAX(CASE WHEN name = ? THEN value END), '') as public_channels,COALESCE(MAX(CASE WHEN name = ? THEN value END), '') as private_channels FROM tentamessaging;";
    // 5 is the number of placeholders. The binds below must follow the key order in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null key binds NULL, and name = NULL never matches, so that column falls back to its
    // COALESCE default.
    if (keyClientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyClientId);
    }
    _argIndex = 2;
    if (keyConnectionToken == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyConnectionToken);
    }
    _argIndex = 3;
    if (keyExpirationTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyExpirationTime);
    }
    _argIndex = 4;
    if (keyPublicChannels == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyPublicChannels);
    }
    _argIndex = 5;
    if (keyPrivateChannels == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyPrivateChannels);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final MessengerSetup _result;
      // An aggregate without GROUP BY returns one row even on an empty table, so moveToFirst
      // succeeds and the defaults fill every column.
      if(_cursor.moveToFirst()) {
        final long _tmpClientId;
        _tmpClientId = _cursor.getLong(0);
        final String _tmpConnectionToken;
        if (_cursor.isNull(1)) {
          _tmpConnectionToken = null;
        } else {
          _tmpConnectionToken = _cursor.getString(1);
        }
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(2);
        final String _tmpPublicChannels;
        if (_cursor.isNull(3)) {
          _tmpPublicChannels = null;
        } else {
          _tmpPublicChannels = _cursor.getString(3);
        }
        final String _tmpPrivateChannels;
        if (_cursor.isNull(4)) {
          _tmpPrivateChannels = null;
        } else {
          _tmpPrivateChannels = _cursor.getString(4);
        }
        _result = new com.torbelix.android.messaging.MessengerSetup(_tmpClientId,_tmpConnectionToken,_tmpExpirationTime,_tmpPublicChannels,_tmpPrivateChannels);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool whether or not reading
      // succeeds.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getValue(final String name) {
    final String _sql = "SELECT value from tentamessaging WHERE name = ?";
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
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        // A missing name and a stored NULL both produce null, so callers cannot tell the two
        // apart.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<MessengerSetup> loadMessengerSetup(final String keyClientId,
      final String keyConnectionToken, final String keyExpirationTime,
      final String keyPublicChannels, final String keyPrivateChannels) {
    final String _sql = "SELECT COALESCE(MAX(CASE WHEN name = ? THEN value END), 0) as client_id, COALESCE(MAX(CASE WHEN name = ? THEN value END), '') as connection_token,COALESCE(MAX(CASE WHEN name = ? THEN value END), 0) as expiration_time,COALESCE(MAX(CASE WHEN name = ? THEN value END), '') as public_channels,COALESCE(MAX(CASE WHEN name = ? THEN value END), '') as private_channels FROM tentamessaging;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (keyClientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyClientId);
    }
    _argIndex = 2;
    if (keyConnectionToken == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyConnectionToken);
    }
    _argIndex = 3;
    if (keyExpirationTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyExpirationTime);
    }
    _argIndex = 4;
    if (keyPublicChannels == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyPublicChannels);
    }
    _argIndex = 5;
    if (keyPrivateChannels == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyPrivateChannels);
    }
    // createFlow watches the tentamessaging table and reruns call() after every change, emitting a
    // fresh MessengerSetup. The statement is bound once and reused on every rerun, so it is
    // released only in finalize.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"tentamessaging"}, new Callable<MessengerSetup>() {
      @Override
      public MessengerSetup call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final MessengerSetup _result;
          if(_cursor.moveToFirst()) {
            final long _tmpClientId;
            _tmpClientId = _cursor.getLong(0);
            final String _tmpConnectionToken;
            if (_cursor.isNull(1)) {
              _tmpConnectionToken = null;
            } else {
              _tmpConnectionToken = _cursor.getString(1);
            }
            final long _tmpExpirationTime;
            _tmpExpirationTime = _cursor.getLong(2);
            final String _tmpPublicChannels;
            if (_cursor.isNull(3)) {
              _tmpPublicChannels = null;
            } else {
              _tmpPublicChannels = _cursor.getString(3);
            }
            final String _tmpPrivateChannels;
            if (_cursor.isNull(4)) {
              _tmpPrivateChannels = null;
            } else {
              _tmpPrivateChannels = _cursor.getString(4);
            }
            _result = new com.torbelix.android.messaging.MessengerSetup(_tmpClientId,_tmpConnectionToken,_tmpExpirationTime,_tmpPublicChannels,_tmpPrivateChannels);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement must stay usable for later
          // reruns.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<String> loadValue(final String name) {
    final String _sql = "SELECT value from tentamessaging WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // As in loadMessengerSetup, one bound statement is reused on every change to tentamessaging
    // and released in finalize.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"tentamessaging"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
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
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void saveMessengerSetup(final MessengerSetup setup) {
    // Running the base-class saveMessengerSetup inside one transaction commits all of its writes
    // together, or none of them if it throws.
    __db.beginTransaction();
    try {
      super.saveMessengerSetup(setup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
