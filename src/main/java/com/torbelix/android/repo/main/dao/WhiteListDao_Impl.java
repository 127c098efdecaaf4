/*
 * Implements the whitelist DAO over a Room database: writes to ab_whitelist_local go through an
 * upsert adapter and a delete statement built once in the constructor and shared by every call.
 * Suspending writes run through CoroutinesRoom.execute inside an explicit transaction. Reads
 * either block the calling thread or are returned as Flows that re-run their query whenever the
 * listed table changes. A separate table, ab_whitelist_global, is only read here, to build a
 * combined pattern for one type.
 */
package com.torbelix.android.repo.main.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.repo.main.entities.LocalWhitelistEntity;
import com.torbelix.android.repo.main.models.WhitelistEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class WhiteListDao_Impl extends WhiteListDao {
  public final RoomDatabase database;

  public final SharedSQLiteStatement deleteStatement;

  /**
   * Inserts an entity and, when the insert hits a unique-key conflict, runs the update adapter
   * instead, so adding an existing rule refreshes its title and time.
   */
  public final EntityUpsertionAdapter<LocalWhitelistEntity> upsertAdapter;

  public WhiteListDao_Impl(RoomDatabase database) {
    this.database = database;
    this.deleteStatement = new DeleteRuleStatement(database);
    this.upsertAdapter = new EntityUpsertionAdapter<LocalWhitelistEntity>(new InsertEntryAdapter(database), new UpdateEntryAdapter(database));
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object addToLocalWhitelist(final LocalWhitelistEntity entity, Continuation<? super Unit>
      continuation) {
    // The body runs inside a transaction: if upsert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the change back.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          upsertAdapter.upsert(entity);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking lookup that returns the stored rule when a row matches and null otherwise; for
   * example, with "x" stored, passing "x" returns "x".
   */
  @Override
  public String isLocalWhitelisted(String rule) {
    final String _sql = "SELECT rule FROM ab_whitelist_local WHERE rule = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (rule == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rule);
    }
    // Throws rather than running this blocking read inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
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
      // The cursor is closed before the query object is released back to Room for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<String> loadGlobalWhitelistPattern(String type) {
    // For rules "a" and "b" this yields "(a)|(b)"; with no matching rows, GROUP_CONCAT gives NULL,
    // so the flow emits null. LIKE lets the type argument carry wildcards.
    final String _sql = "SELECT GROUP_CONCAT(('(' || rule || ')'), '|') FROM ab_whitelist_global WHERE type LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // The query runs again whenever ab_whitelist_global changes, without a transaction, so each
    // emission is a fresh snapshot of the pattern.
    return CoroutinesRoom.createFlow(database, false, new String[] {"ab_whitelist_global"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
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
      protected void finalize() {
        // The bound query is reused for every emission, so it is released only when the callable
        // itself is garbage collected, not after each call.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<Integer> loadLocalWhitelistCount() {
    final String _sql = "SELECT COUNT(*) FROM ab_whitelist_local";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // COUNT(*) always returns one row, so an empty table emits 0, and each change to
    // ab_whitelist_local emits a new count.
    return CoroutinesRoom.createFlow(database, true, new String[] {"ab_whitelist_local"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
              final Integer _tmp;
              if (_cursor.isNull(0)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(0);
              }
              _result = _tmp;
            } else {
              _result = null;
            }
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<WhitelistEntry>> loadWhitelistEntries() {
    // Entries come newest first; rows with equal cr_time have no guaranteed order.
    final String _sql = "SELECT `rule`, `title`, `cr_time` FROM ab_whitelist_local ORDER BY cr_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, true, new String[] {"ab_whitelist_local"}, new Callable<List<WhitelistEntry>>() {
      @Override
      public List<WhitelistEntry> call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            // The list is sized from the cursor's row count to avoid growing it while rows are
            // read.
            final List<WhitelistEntry> _result = new ArrayList<WhitelistEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final String _item_rule;
              if (_cursor.isNull(0)) {
                _item_rule = null;
              } else {
                _item_rule = _cursor.getString(0);
              }
              final String _item_title;
              if (_cursor.isNull(1)) {
                _item_title = null;
              } else {
                _item_title = _cursor.getString(1);
              }
              final Date _item_creationTime;
              final Long _tmp_creationTime;
              _tmp_creationTime = _cursor.getLong(2);
              // Turns the stored long back into a Date, the inverse of what the insert and update
              // adapters write.
              _item_creationTime = DateConverter.INSTANCE.toDate(_tmp_creationTime);
              final WhitelistEntry _item = new WhitelistEntry(_item_rule,_item_title,_item_creationTime);
              _result.add(_item);
            }
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object removeFromLocalWhitelist(final String rule, Continuation<? super Unit> continuation) {
    // Deletes inside a transaction; a rule that is not present deletes zero rows and is not
    // treated as an error.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        if (rule == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, rule);
        }
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          // Hands the shared statement back even when the delete throws, so the next call can
          // acquire it.
          deleteStatement.release(_stmt);
        }
      }
    }, continuation);
  }
}
