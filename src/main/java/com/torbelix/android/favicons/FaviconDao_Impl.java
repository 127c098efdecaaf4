/*
 * Room-backed data access for the favicons table, mapping FaviconEntity objects to SQL rows and
 * back. The constructor prepares two reusable UPDATE statements and an upsert adapter, all bound
 * to the one RoomDatabase. Each write method binds its arguments, runs inside a transaction, and
 * releases any shared statement in a finally block. The coroutine updateFavicon hands its work to
 * CoroutinesRoom, while the other methods block on the calling thread and first check they are not
 * being called from a suspending transaction. Dates cross the database boundary as numeric
 * timestamps through DateConverter.
 */
package com.torbelix.android.favicons;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FaviconDao_Impl extends FaviconDao {
  public final RoomDatabase __db;

  /**
   * Shared by every call to the coroutine updateFavicon; acquire and release around each use hand
   * out the compiled statement and return it for reuse.
   */
  public final SharedSQLiteStatement __updateOrReplaceStatement;

  public final SharedSQLiteStatement __updateLastUpdateStatement;

  public final EntityUpsertionAdapter<FaviconEntity> __upsertionAdapterOfFaviconEntity;

  public FaviconDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // UPDATE OR REPLACE: if the new values break a uniqueness constraint, SQLite deletes the
    // conflicting rows instead of failing the update.
    this.__updateOrReplaceStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE OR REPLACE favicons SET file_name = ?, icon_url = ?, last_update = ? WHERE _id = ?";
        return _query;
      }
    };
    this.__updateLastUpdateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE favicons SET file_name = ?, last_update = ? WHERE _id = ?";
        return _query;
      }
    };
    // Upsert tries the insert adapter first and, when that insert fails on a uniqueness conflict,
    // runs the update adapter for the same entity.
    this.__upsertionAdapterOfFaviconEntity = new EntityUpsertionAdapter<FaviconEntity>(new EntityInsertionAdapter<FaviconEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in _id when the entity id is 0, while an id of 42 is stored as
        // 42.
        return "INSERT INTO `favicons` (`icon_url`,`file_name`,`last_update`,`_id`,`active`,`cr_time`) VALUES (?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FaviconEntity entity) {
        // Positions 1 to 6 follow the column order in the INSERT text; nullable strings go through
        // bindNull because bindString rejects null.
        if (entity.getIconUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getIconUrl());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFileName());
        }
        statement.bindLong(3, DateConverter.INSTANCE.toTimestamp(entity.getLastUpdateTime()));
        statement.bindLong(4, entity.getId());
        statement.bindLong(5, entity.getState());
        statement.bindLong(6, DateConverter.INSTANCE.toTimestamp(entity.getCreationTime()));
      }
    }, new EntityDeletionOrUpdateAdapter<FaviconEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE `favicons` SET `icon_url` = ?,`file_name` = ?,`last_update` = ?,`_id` = ?,`active` = ?,`cr_time` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FaviconEntity entity) {
        if (entity.getIconUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getIconUrl());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFileName());
        }
        statement.bindLong(3, DateConverter.INSTANCE.toTimestamp(entity.getLastUpdateTime()));
        statement.bindLong(4, entity.getId());
        statement.bindLong(5, entity.getState());
        statement.bindLong(6, DateConverter.INSTANCE.toTimestamp(entity.getCreationTime()));
        // Position 7 repeats the id for the WHERE clause, so the row is matched by the same _id it
        // is set to.
        statement.bindLong(7, entity.getId());
      }
    });
  }

  @Override
  public Object updateFavicon(final long id, final String iconUrl, final String fileName,
      final long lastUpdate, final Continuation<? super Unit> arg4) {
    // Passing true makes Room run the callable in a transaction off the caller's thread, with the
    // result delivered through the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateOrReplaceStatement.acquire();
        // Parameters follow the SQL text: file_name, icon_url, last_update, then _id in the WHERE
        // clause, which is why fileName is bound before iconUrl.
        int _argIndex = 1;
        if (fileName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, fileName);
        }
        _argIndex = 2;
        if (iconUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, iconUrl);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lastUpdate);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __updateOrReplaceStatement.release(_stmt);
        }
      }
    }, arg4);
  }

  @Override
  public final void updateFavicon(final long id, final String fileName, final Date lastUpdate) {
    // Room checks that this blocking call is not being made from a suspending transaction's
    // context.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateLastUpdateStatement.acquire();
    int _argIndex = 1;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 2;
    // The converted value is checked for null so that a missing timestamp binds as SQL NULL.
    final Long _tmp = DateConverter.INSTANCE.toTimestamp(lastUpdate);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id that matches no row simply changes nothing, with no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateLastUpdateStatement.release(_stmt);
    }
  }

  @Override
  public long insert(final FaviconEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Running inside this outer transaction makes the insert attempt and any fallback update
      // commit or roll back together.
      final long _result = __upsertionAdapterOfFaviconEntity.upsertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FaviconEntity getFaviconForUrl(final String url) {
    final String _sql = "SELECT * FROM favicons WHERE icon_url = ?";
    // Pooled query object with one bind slot, released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query; a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cr_time");
      final FaviconEntity _result;
      // Only the first row is used and no match gives null; two rows sharing an icon_url yield
      // whichever the cursor lists first.
      if (_cursor.moveToFirst()) {
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final Date _tmpLastUpdateTime;
        final Long _tmp = _cursor.getLong(_cursorIndexOfLastUpdate);
        _tmpLastUpdateTime = DateConverter.INSTANCE.toDate(_tmp);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final byte _tmpState;
        // active is read as a short and narrowed to byte, so a stored 1 stays 1 but 300 would wrap
        // to 44.
        _tmpState = (byte) (_cursor.getShort(_cursorIndexOfState));
        final Date _tmpCreationTime;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfCreationTime);
        _tmpCreationTime = DateConverter.INSTANCE.toDate(_tmp_1);
        // The constructor takes id, state and creation time first, not in column order.
        _result = new FaviconEntity(_tmpId, _tmpState, _tmpCreationTime, _tmpIconUrl, _tmpFileName, _tmpLastUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room asks for converter classes to supply to this DAO; none are listed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
