/*
 * Implements the zone DAO on a Room database and maps its rows into Zone, ZoneModel, Tab,
 * TabModel, ZoneHistory, SearchEngine and entity objects. Each write uses a prepared statement
 * built once in the constructor, or an insert-then-update adapter, inside its own
 * begin/setTransactionSuccessful/endTransaction block, so an exception leaves nothing
 * half-applied. Blocking methods first call assertNotSuspendingTransaction and then run on the
 * caller's thread. Suspend methods pass a Callable to CoroutinesRoom.execute. Flow methods re-run
 * their query whenever Room reports a write to the listed tables or views. Methods that wrap the
 * superclass version (addBookmark, createTabSync, saveFavicon, createZoneSync) only add one
 * enclosing transaction around it.
 */
package com.torbelix.android.repo.main.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.favicons.FaviconEntity;
import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.repo.entities.zone.TabEntity;
import com.torbelix.android.repo.entities.zone.ZoneEntity;
import com.torbelix.android.repo.main.entities.StoredDefaultZoneStatesEntity;
import com.torbelix.android.repo.main.models.SearchEngine;
import com.torbelix.android.repo.main.models.Tab;
import com.torbelix.android.repo.main.models.TabModel;
import com.torbelix.android.repo.main.models.Zone;
import com.torbelix.android.repo.main.models.ZoneModel;
import com.torbelix.android.sync.entities.BookmarkEntity;
import com.torbelix.android.sync.models.ZoneHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds no row data of its own: every member reaches SQLite through the shared statements,
 * upsertion adapters and pooled queries built here, so all state lives in the database. The
 * unchecked suppression covers the raw EntityUpsertionAdapter fields, which are filled through
 * generic constructors.
 */
@SuppressWarnings("unchecked")
public final class ZoneDao_Impl extends ZoneDao {
  /**
   * The database that every statement, pooled query, transaction and Flow in this class runs
   * against. It is also the object whose beginTransaction and endTransaction calls bracket each
   * write.
   */
  public final RoomDatabase database;

  /**
   * Each SharedSQLiteStatement is compiled by Room on its first acquire and then kept for reuse.
   * When another caller still holds the cached statement, acquire returns a freshly compiled one
   * instead, so concurrent binds never collide. Every acquire in this class is matched by a
   * release in a finally block, which makes the cached instance available again.
   */
  public final SharedSQLiteStatement updateTabshotStatement;

  /**
   * Used by both refreshFavicon and the four-argument updateFavicon, which bind it identically:
   * file name at 1, icon at 2, last update at 3, id at 4.
   */
  public final SharedSQLiteStatement updateFaviconStatement;

  /**
   * Used only by the three-argument updateFavicon, which binds a file name, a Date turned into a
   * Long by DateConverter, and the favicon id.
   */
  public final SharedSQLiteStatement updateFaviconDateStatement;

  public final SharedSQLiteStatement updateZoneStatement;

  public final SharedSQLiteStatement updateZoneNameStatement;

  public final SharedSQLiteStatement deleteZoneStatement;

  public final SharedSQLiteStatement deleteCustomModesStatement;

  public final SharedSQLiteStatement saveCustomModesTabsStatement;

  public final SharedSQLiteStatement saveCustomModesHistoryStatement;

  public final SharedSQLiteStatement setDntStatement;

  public final SharedSQLiteStatement setDteStatement;

  public final SharedSQLiteStatement updateTabAccessStatement;

  public final SharedSQLiteStatement updateTabDesktopUserAgentStatement;

  public final SharedSQLiteStatement nukeZoneHistoryStatement;

  public final SharedSQLiteStatement closeTabsStatement;

  public final SharedSQLiteStatement closeTabStatement;

  public final SharedSQLiteStatement closeMarkedTabsStatement;

  public final SharedSQLiteStatement markTabForCloseStatement;

  public final SharedSQLiteStatement deleteTabsOnExitStatement;

  public final SharedSQLiteStatement deleteZoneHistoryOnExitStatement;

  /**
   * Used by both clearZoneHistoryInternal and deleteZoneHistory. Each binds just a zone id at
   * position 1.
   */
  public final SharedSQLiteStatement clearZoneHistoryStatement;

  public final SharedSQLiteStatement setTabUrlStatement;

  public final SharedSQLiteStatement resetTabUrlStatement;

  public final SharedSQLiteStatement updateTabFaviconStatement;

  public final SharedSQLiteStatement updateBookmarkFaviconsStatement;

  public final SharedSQLiteStatement invalidateFaviconStatement;

  public final SharedSQLiteStatement updateBookmarkStatement;

  public final SharedSQLiteStatement removeBookmarkStatement;

  /**
   * Each upsertion adapter pairs an insert adapter with an update adapter. The insert is tried
   * first, and only when it fails on a uniqueness constraint is the same entity written through
   * the update adapter. Any other constraint failure is rethrown.
   */
  public final EntityUpsertionAdapter __faviconUpsertionAdapterOfFaviconEntity;

  public final EntityUpsertionAdapter __zoneUpsertionAdapterOfZoneEntity;

  public final EntityUpsertionAdapter __tabUpsertionAdapterOfTabEntity;

  public final EntityUpsertionAdapter __bookmarkUpsertionAdapterOfBookmarkEntity;

  /**
   * Builds every shared statement and adapter eagerly against the same database. Nothing here
   * compiles SQL or opens a connection, since shared statements compile on first acquire.
   */
  public ZoneDao_Impl(RoomDatabase database) {
    this.database = database;
    this.updateTabshotStatement = new TabImageUpdate(database);
    this.updateFaviconStatement = new FaviconReplaceUpdate(database);
    this.updateFaviconDateStatement = new FaviconFileUpdate(database);
    this.updateZoneStatement = new ZoneSettingsUpdate(database);
    this.updateZoneNameStatement = new ZoneNameUpdate(database);
    this.deleteZoneStatement = new ZoneDeleteById(database);
    this.deleteCustomModesStatement = new ZoneDeleteNonDefault(database);
    this.saveCustomModesTabsStatement = new TabZoneReassign(database);
    this.saveCustomModesHistoryStatement = new ZoneHistoryZoneReassign(database);
    this.setDntStatement = new ZoneDntrackUpdate(database);
    this.setDteStatement = new ZoneDeleteTabsUpdate(database);
    this.updateTabAccessStatement = new TabLastAccessUpdate(database);
    this.updateTabDesktopUserAgentStatement = new TabDesktopAgentUpdate(database);
    this.nukeZoneHistoryStatement = new ZoneHistoryDeleteByUrl(database);
    this.closeTabsStatement = new TabDeleteByZone(database);
    this.closeTabStatement = new TabDeleteInactiveById(database);
    this.closeMarkedTabsStatement = new InactiveTabDelete(database);
    this.markTabForCloseStatement = new TabActiveToggle(database);
    this.deleteTabsOnExitStatement = new TabDeleteByDeletableZones(database);
    this.deleteZoneHistoryOnExitStatement = new ZoneHistoryDeleteByDeletableZones(database);
    this.clearZoneHistoryStatement = new ZoneHistoryDeleteByZone(database);
    this.setTabUrlStatement = new AddressUrlUpdate(database);
    this.resetTabUrlStatement = new AddressResetUpdate(database);
    this.updateTabFaviconStatement = new AddressFaviconUpdate(database);
    this.updateBookmarkFaviconsStatement = new BookmarkFaviconUpdate(database);
    this.invalidateFaviconStatement = new FaviconLastUpdateReset(database);
    this.updateBookmarkStatement = new BookmarkTitleFaviconUpdate(database);
    this.removeBookmarkStatement = new BookmarkDeleteLatestByUrl(database);
    this.__faviconUpsertionAdapterOfFaviconEntity = new EntityUpsertionAdapter<>(new FaviconInsertAdapter(database), new FaviconUpdateAdapter(database));
    this.__zoneUpsertionAdapterOfZoneEntity = new EntityUpsertionAdapter<>(new ZoneInsertAdapter(database), new ZoneUpdateAdapter(database));
    this.__tabUpsertionAdapterOfTabEntity = new EntityUpsertionAdapter<>(new TabInsertAdapter(database), new TabEntityUpdateAdapter(database));
    this.__bookmarkUpsertionAdapterOfBookmarkEntity = new EntityUpsertionAdapter<>(new BookmarkInsertAdapter(database), new BookmarkUpdateAdapter(database));
  }

  /**
   * Returns an empty list because DateConverter is reached through its INSTANCE singleton. The
   * database therefore has no converter instance to supply for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Suspend write handed to CoroutinesRoom.execute with inTransaction set, so the Callable runs on
   * Room's transaction executor and the coroutine resumes with Unit. Arguments are bound as
   * fileName, icon, lastUpdate, id, which differs from the parameter order. The positional
   * placeholders take them in exactly that sequence, so reordering the binds would write the icon
   * into the file name slot.
   */
  @Override
  public Object refreshFavicon(long id, String icon, String fileName, long lastUpdate,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquire comes before any bind. If two coroutines run this at once, the second gets its
        // own statement instead of overwriting the first one's arguments.
        final SupportSQLiteStatement _stmt = updateFaviconStatement.acquire();
        int _argIndex = 1;
        // bindString rejects a Java null, so a null argument is bound explicitly as SQL NULL. The
        // same null branch recurs for every nullable String bind in this class.
        if (fileName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, fileName);
        }
        _argIndex = 2;
        if (icon == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, icon);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lastUpdate);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, id);
        // The transaction opens only after binding, so a bind failure leaves no transaction open.
        // Success is flagged only after executeUpdateDelete returns, so a failing update is rolled
        // back by endTransaction.
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction commits or rolls back first, and release then returns the statement to
          // its shared slot even when the update threw. Without release, every later acquire would
          // compile a new statement.
          database.endTransaction();
          updateFaviconStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Binds value at 1 and tabId at 2, the reverse of the parameter list. The value is stored as
   * passed, with no clock read here, so the caller chooses the access value.
   */
  @Override
  public Object updateTabAccess(long tabId, long value, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateTabAccessStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, value);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, tabId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateTabAccessStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Stores the boolean as an integer, binding 1 for true and 0 for false. getTabDesktopUserAgent
   * and the Tab/TabModel mappers read any nonzero value back as true.
   */
  @Override
  public Object updateTabDesktopUserAgent(long tabId, boolean desktopUserAgent,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateTabDesktopUserAgentStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, desktopUserAgent ? 1L : 0L);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, tabId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateTabDesktopUserAgentStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Binds the url at 1, as NULL when the url is null, and the tab id at 2. The updated-row count
   * from executeUpdateDelete is discarded, so callers can't tell whether the tab existed.
   */
  @Override
  public Object setTabUrlInternal(long tabId, String url, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = setTabUrlStatement.acquire();
        int _argIndex = 1;
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, url);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, tabId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          setTabUrlStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Takes a single bound argument, the url. Like the other Unit-returning writes, it doesn't
   * report how many bookmark rows were affected.
   */
  @Override
  public Object removeBookmark(String url, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = removeBookmarkStatement.acquire();
        int _argIndex = 1;
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, url);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          removeBookmarkStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Runs the superclass addBookmark inside withTransaction. Every database call it makes on this
   * database therefore commits together, or rolls back together if it throws. The lambda passes
   * along the continuation that withTransaction supplies, so the superclass call suspends inside
   * that transaction.
   */
  @Override
  public Object addBookmark(TabModel tab, long faviconId, Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(database, (__cont) -> ZoneDao_Impl.super.addBookmark(tab, faviconId, __cont), $completion);
  }

  /**
   * Blocking counterpart of the withTransaction wrappers. It opens a transaction, runs the
   * superclass saveFavicon, and flags success only if that returns normally. The superclass's
   * boolean result is passed through unchanged, and a thrown exception skips the success flag, so
   * its writes roll back.
   */
  @Override
  public boolean saveFavicon(long id, String url, String fileName, int pageSize) {
    database.beginTransaction();
    try {
      final boolean _result = super.saveFavicon(id, url, fileName, pageSize);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Suspend wrapper for the superclass createTabSync. A null zoneId is passed through as is. The
   * TabModel it returns is produced inside the transaction, which commits before the caller
   * resumes.
   */
  @Override
  public Object createTabSync(Long zoneId, String url, Continuation<? super TabModel> $completion) {
    return RoomDatabaseKt.withTransaction(database, (__cont) -> ZoneDao_Impl.super.createTabSync(zoneId, url, __cont), $completion);
  }

  /**
   * Wraps the name-based superclass createZoneSync in one blocking transaction. A caller on a
   * thread that already holds a transaction gets a nested one that commits with the outer.
   */
  @Override
  public ZoneModel createZoneSync(String name) {
    database.beginTransaction();
    try {
      final ZoneModel _result = super.createZoneSync(name);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Same transactional wrapper for the overload that takes a ZoneModel. Whatever the superclass
   * returns is handed back only after the transaction is marked successful.
   */
  @Override
  public ZoneModel createZoneSync(ZoneModel model) {
    database.beginTransaction();
    try {
      final ZoneModel _result = super.createZoneSync(model);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Has no arguments to bind, so the statement's fixed SQL alone decides which zones go. It runs
   * as one transaction on Room's transaction executor.
   */
  @Override
  public Object deleteCustomModes(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteCustomModesStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteCustomModesStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Binds the zone id at 1 and executes once. Rows in other tables that refer to that zone are
   * left to whatever the schema or other methods do, since only this one statement runs.
   */
  @Override
  public Object deleteZone(long id, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteZoneStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteZoneStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Binds the name at 1, as NULL when the name is null, and the id at 2. The row count isn't
   * returned, so renaming a missing zone is silent.
   */
  @Override
  public Object updateZoneName(long id, String name, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateZoneNameStatement.acquire();
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateZoneNameStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Bind order is name, dnTabs, dnTrack, id. The two flags appear in the reverse of the parameter
   * list, so swapping the bindLong lines for positions 2 and 3 would exchange the delete-tabs and
   * tracking settings. Each flag is stored as 1 or 0.
   */
  @Override
  public Object updateZone(long id, String name, boolean dnTrack, boolean dnTabs,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateZoneStatement.acquire();
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, dnTabs ? 1L : 0L);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, dnTrack ? 1L : 0L);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateZoneStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Stores a file reference string for the tab image, with null bound as NULL, and keys the update
   * by tab id at position 2.
   */
  @Override
  public Object updateTabshot(long id, String file, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateTabshotStatement.acquire();
        int _argIndex = 1;
        if (file == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, file);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateTabshotStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Identical to refreshFavicon: same shared statement, same bind order (fileName, icon,
   * lastUpdate, id) and same transaction handling. Changing one without the other makes the two
   * paths write different columns.
   */
  @Override
  public Object updateFavicon(long id, String icon, String fileName, long lastUpdate,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateFaviconStatement.acquire();
        int _argIndex = 1;
        if (fileName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, fileName);
        }
        _argIndex = 2;
        if (icon == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, icon);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lastUpdate);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateFaviconStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Blocking favicon update keyed by id that takes its timestamp as a Date rather than a raw long.
   * It uses a separate statement from the suspend updateFavicon.
   */
  @Override
  public final void updateFavicon(long id, String fileName, Date lastUpdate) {
    // Room throws IllegalStateException here when this thread carries a suspending-transaction
    // context but isn't the thread holding that transaction. Every blocking method in this class
    // starts with the same check.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateFaviconDateStatement.acquire();
    int _argIndex = 1;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 2;
    // DateConverter maps the Date to a Long. A null result is bound as SQL NULL, because bindLong
    // takes a primitive and unboxing null would throw.
    final Long _tmp = DateConverter.INSTANCE.toTimestamp(lastUpdate);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateFaviconDateStatement.release(_stmt);
    }
  }

  /**
   * Deletes every tab whose _id is in ids and returns how many rows went. For example, ids {4, 9}
   * produces "DELETE FROM tabs WHERE _id IN (?,?)" with 4 bound at 1 and 9 at 2.
   * appendPlaceholders writes one question mark per element, comma-separated.
   */
  @Override
  public int nukeTabsInternal(long[] ids) {
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM tabs WHERE _id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on every call because the SQL text changes with the array length, so it can't live
    // in a SharedSQLiteStatement. The bind loop must produce exactly as many arguments as
    // appendPlaceholders wrote.
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (long _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes zone_history rows matching the given url through the shared statement and returns the
   * number removed. A null url is bound as NULL.
   */
  @Override
  public final int nukeFromZoneHistoryInternal(String url) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = nukeZoneHistoryStatement.acquire();
    int _argIndex = 1;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      nukeZoneHistoryStatement.release(_stmt);
    }
  }

  /**
   * Deletes history rows whose url appears among the address urls of the given tabs. For example,
   * tabIds {2, 5} yields "...WHERE tab_id IN (?,?))" with 2 and 5 bound in order. The match is on
   * url alone, so rows in any zone with one of those urls are removed.
   */
  @Override
  public final int nukeFromZoneHistoryInternal(long[] tabIds) {
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM zone_history WHERE url IN (SELECT url from addresses WHERE tab_id IN (");
    final int _inputSize = tabIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Two closing parentheses: one ends the IN list, the other ends the subquery opened in the
    // first append.
    _stringBuilder.append("))");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (long _item : tabIds) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Blocking delete keyed by zone id through the shared history-clearing statement. It returns
   * nothing, so callers can't see the deleted count.
   */
  @Override
  public final void clearZoneHistoryInternal(long zoneId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearZoneHistoryStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, zoneId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearZoneHistoryStatement.release(_stmt);
    }
  }

  /**
   * Same statement, bind and transaction as clearZoneHistoryInternal. The two methods behave
   * identically, and a change to one should be mirrored in the other.
   */
  @Override
  public void deleteZoneHistory(long zoneId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearZoneHistoryStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, zoneId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearZoneHistoryStatement.release(_stmt);
    }
  }

  /**
   * Runs the per-zone tab delete and returns executeUpdateDelete's count. For example, a zone with
   * three tab rows returns 3, or 0 if the zone has none.
   */
  @Override
  public int closeTabs(long zoneId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = closeTabsStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, zoneId);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      closeTabsStatement.release(_stmt);
    }
  }

  /**
   * Suspend delete of one tab by id through closeTabStatement. The tab id is the only bound
   * argument.
   */
  @Override
  public Object closeTab(long tabId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = closeTabStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, tabId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          closeTabStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Runs closeMarkedTabsStatement with no arguments. Which tabs count as marked is fixed in that
   * statement's SQL, not chosen by the caller.
   */
  @Override
  public Object closeMarkedTabs(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = closeMarkedTabsStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          closeMarkedTabsStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Binds marked as 1 or 0 at position 1 and the tab id at 2. Passing false with the same id
   * reverses an earlier true, since the same statement writes either value.
   */
  @Override
  public Object markTabForClose(long tabId, boolean marked, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = markTabForCloseStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, marked ? 1 : 0);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, tabId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          markTabForCloseStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Executes the tab delete for deletable zones with no bound arguments. The zones affected are
   * decided entirely by the statement's SQL at the moment it runs.
   */
  @Override
  public Object deleteTabsOnExitInternal(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteTabsOnExitStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteTabsOnExitStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Companion to deleteTabsOnExitInternal for history rows. Each runs in its own transaction, so a
   * failure in one doesn't undo the other.
   */
  @Override
  public Object deleteZoneHistoryOnExitInternal(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteZoneHistoryOnExitStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteZoneHistoryOnExitStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Runs saveCustomModesTabsStatement, which takes no bound arguments, in one transaction. Its
   * effect on the tab rows' zone is defined by that statement's SQL.
   */
  @Override
  public Object saveCustomModesTabsToSecureMode(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = saveCustomModesTabsStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          saveCustomModesTabsStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * History counterpart of saveCustomModesTabsToSecureMode. It runs as a separate transaction, so
   * tabs and history are reassigned independently.
   */
  @Override
  public Object saveCustomModesHistoryToSecureMode(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = saveCustomModesHistoryStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          saveCustomModesHistoryStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Binds the flag as 1 or 0 at position 1 and the zone id at 2. Reading it back through the
   * Zone/ZoneModel mappers turns any nonzero value into true.
   */
  @Override
  public Object setDNT(long zoneId, boolean isDNT, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = setDntStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isDNT ? 1 : 0);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, zoneId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          setDntStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Same shape as setDNT but through setDteStatement: flag at 1, zone id at 2, one transaction.
   */
  @Override
  public Object setDTE(long zoneId, boolean doDelete, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = setDteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, doDelete ? 1 : 0);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, zoneId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          setDteStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Counts bookmark rows whose is_folder is false. NOT on a NULL is_folder yields NULL, so rows
   * with a NULL flag are excluded along with folders.
   */
  @Override
  public int countBookmarks() {
    final String _sql = "SELECT COUNT(*) FROM bookmarks WHERE NOT is_folder";
    // Borrows a query object from Room's pool, sized for zero arguments. The release in the
    // finally block returns it, even if the query or the cursor read throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always produces exactly one row, even on an empty table. The 0 fallback is
      // therefore only reached if the cursor comes back empty.
      if(_cursor.moveToFirst()) {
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
   * Counts downloads_view rows with one operation type and any of several statuses. For example,
   * statuses {3, 5} builds "...l_operation_type = ? AND l_operation_status IN (?,?)". It binds
   * operationType at 1, 3 at 2 and 5 at 3.
   */
  @Override
  public int countDownloads(int operationType, int[] statuses) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) FROM downloads_view WHERE l_operation_type = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND l_operation_status IN (");
    final int _inputSize = statuses.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Arguments are sized as statuses.length + 1: one slot for the operation type, then one per
    // status.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, operationType);
    _argIndex = 2;
    for (int _item : statuses) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
   * Counts every row in tabs with no active filter, so it can exceed the number of tabs that
   * getTabs returns for all zones combined.
   */
  @Override
  public int countTabs() {
    final String _sql = "SELECT COUNT(*) FROM tabs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
   * Picks one active zone: lowest preset_id first, then lowest _id. For example, zones (_id 5,
   * preset 0) and (_id 3, preset 1) yield _id 5, because the preset sorts first. Returns null when
   * no zone is active.
   */
  @Override
  public Zone getDefaultZone() {
    // ASC is the default for both sort keys. GROUP BY _id collapses any duplicate rows the view
    // returns for a zone before the LIMIT is applied.
    final String _sql = "SELECT _id, name, dntrack, delete_tabs, tab_count, preset_id FROM zones_view "
        + " WHERE active = 1 GROUP BY _id ORDER BY preset_id, _id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are fixed positions in the select list, not names. Reordering the selected
      // columns requires renumbering these constants.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfIsDNTrack = 2;
      final int _cursorIndexOfDeleteTabs = 3;
      final int _cursorIndexOfActiveTabs = 4;
      final int _cursorIndexOfPresetId = 5;
      final Zone _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpIsDNTrack;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDNTrack);
        _tmpIsDNTrack = _tmp != 0;
        final boolean _tmpIsDeleteTabs;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteTabs);
        _tmpIsDeleteTabs = _tmp_1 != 0;
        final int _tmpActiveTabs;
        _tmpActiveTabs = _cursor.getInt(_cursorIndexOfActiveTabs);
        final int _tmpPresetId;
        _tmpPresetId = _cursor.getInt(_cursorIndexOfPresetId);
        // The cursor yields tab_count before preset_id, but the Zone constructor takes presetId
        // before activeTabs. Keep that crossing when editing the call.
        _result = new Zone(_tmpId,_tmpName,_tmpIsDNTrack,_tmpIsDeleteTabs,_tmpPresetId,_tmpActiveTabs);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the id of the active zone with the lowest preset_id, breaking ties by earliest
   * cr_time, where getDefaultZone breaks them by _id. Returns 0L when no zone is active, rather
   * than null.
   */
  @Override
  public final long getDefaultZoneId() {
    final String _sql = "SELECT _id FROM zones "
        + " WHERE active = 1 ORDER BY preset_id, cr_time ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads one zone with its lastaccess and active state. A null zoneId binds NULL, and "_id =
   * NULL" is never true in SQL, so that case always returns null.
   */
  @Override
  public ZoneModel getZoneModel(Long zoneId) {
    final String _sql = "SELECT _id, active, name, dntrack, delete_tabs, preset_id, tab_count, lastaccess FROM zones_view"
        + " WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (zoneId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, zoneId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfActive = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfIsDNTrack = 3;
      final int _cursorIndexOfDeleteTabs = 4;
      final int _cursorIndexOfPresetId = 5;
      final int _cursorIndexOfActiveTabs = 6;
      final int _cursorIndexOfLastAccess = 7;
      final ZoneModel _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpIsDNTrack;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDNTrack);
        _tmpIsDNTrack = _tmp != 0;
        final boolean _tmpDeleteTabs;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteTabs);
        _tmpDeleteTabs = _tmp_1 != 0;
        final int _tmpPresetId;
        _tmpPresetId = _cursor.getInt(_cursorIndexOfPresetId);
        final int _tmpActiveTabs;
        _tmpActiveTabs = _cursor.getInt(_cursorIndexOfActiveTabs);
        final long _tmpLastAccess;
        _tmpLastAccess = _cursor.getLong(_cursorIndexOfLastAccess);
        _result = new ZoneModel(_tmpId,_tmpName,_tmpIsDNTrack,_tmpDeleteTabs,_tmpPresetId,_tmpActiveTabs,_tmpLastAccess);
        // the "active" column is kept as the model's state
        final byte _tmpState;
        // getShort followed by a byte cast keeps only the low eight bits. For example, a stored 1
        // stays 1, while 300 would become 44.
        _tmpState = (byte)_cursor.getShort(_cursorIndexOfActive);
        _result.setState(_tmpState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every zone id, active or not. The SQL has no ORDER BY, so the list order is whatever
   * SQLite produces. The ArrayList is presized to the cursor's row count.
   */
  @Override
  public List<Long> getZoneIds() {
    final String _sql = "SELECT _id FROM zones";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _item;
        _item = _cursor.getLong(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Single-zone lookup by primitive id, with the same column layout and constructor crossing as
   * getDefaultZone. Returns null for an unknown id.
   */
  @Override
  public Zone getZone(long zoneId) {
    final String _sql = "SELECT _id, name, dntrack, delete_tabs, tab_count, preset_id FROM zones_view WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zoneId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfIsDNTrack = 2;
      final int _cursorIndexOfDeleteTabs = 3;
      final int _cursorIndexOfActiveTabs = 4;
      final int _cursorIndexOfPresetId = 5;
      final Zone _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpIsDNTrack;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDNTrack);
        _tmpIsDNTrack = _tmp != 0;
        final boolean _tmpIsDeleteTabs;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteTabs);
        _tmpIsDeleteTabs = _tmp_1 != 0;
        final int _tmpActiveTabs;
        _tmpActiveTabs = _cursor.getInt(_cursorIndexOfActiveTabs);
        final int _tmpPresetId;
        _tmpPresetId = _cursor.getInt(_cursorIndexOfPresetId);
        _result = new Zone(_tmpId,_tmpName,_tmpIsDNTrack,_tmpIsDeleteTabs,_tmpPresetId,_tmpActiveTabs);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns ids of zones whose delete_tabs equals 1 exactly, in unspecified order. It is an empty
   * list when none match.
   */
  @Override
  public List<Long> getDeleteTabsOnExitZoneIds() {
    final String _sql = "SELECT _id FROM zones where delete_tabs = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _item;
        _item = _cursor.getLong(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts history rows whose zone_id is greater than 2. Rows in zones 1 and 2 are excluded.
   */
  @Override
  public int getCustomModesHistoryNumber() {
    final String _sql = "SELECT COUNT(*) FROM zone_history WHERE zone_id > 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
   * Same threshold as getCustomModesHistoryNumber, applied to the tabs table, with no active
   * filter.
   */
  @Override
  public int getCustomModesTabsNumber() {
    final String _sql = "SELECT COUNT(*) FROM tabs WHERE zone_id > 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
   * Returns the zone's active tabs, highest _id first. An empty zone gives an empty list, never
   * null.
   */
  @Override
  public List<Tab> getTabs(long zoneId) {
    final String _sql = "SELECT _id, zone_id, tabimg, desktopuseragent, address_title, address_url, favicon_file"
        + " FROM tabs_view WHERE active = 1 AND zone_id = ? ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zoneId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfZoneId = 1;
      final int _cursorIndexOfTabImage = 2;
      final int _cursorIndexOfDesktopUserAgent = 3;
      final int _cursorIndexOfTitle = 4;
      final int _cursorIndexOfUrl = 5;
      final int _cursorIndexOfFavicon = 6;
      final List<Tab> _result = new ArrayList<Tab>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tab _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpZoneId;
        _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
        final String _tmpTabImage;
        if (_cursor.isNull(_cursorIndexOfTabImage)) {
          _tmpTabImage = null;
        } else {
          _tmpTabImage = _cursor.getString(_cursorIndexOfTabImage);
        }
        final boolean _tmpDesktopUserAgent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDesktopUserAgent);
        _tmpDesktopUserAgent = _tmp != 0;
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpFaviconFile;
        if (_cursor.isNull(_cursorIndexOfFavicon)) {
          _tmpFaviconFile = null;
        } else {
          _tmpFaviconFile = _cursor.getString(_cursorIndexOfFavicon);
        }
        // The cursor order is id, zone, image, desktop flag, title, url, favicon, but Tab takes
        // url, title, favicon, image, desktop flag. Match the constructor when editing.
        _item = new Tab(_tmpId,_tmpZoneId,_tmpUrl,_tmpTitle,_tmpFaviconFile,_tmpTabImage,_tmpDesktopUserAgent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits a zone's history, newest access first, and re-emits after writes to zone_history or
   * favicons. COALESCE substitutes the url when a row's title is NULL. The LEFT OUTER JOIN keeps
   * rows without a favicon and gives them a null favicon.
   */
  @Override
  public Flow<List<ZoneHistory>> loadZoneHistory(long zoneId) {
    final String _sql = "SELECT H._id, H.zone_id, H.url, COALESCE(H.title, H.url) AS title, H.last_access_time, F.file_name as favicon FROM zone_history H"
        + " LEFT OUTER JOIN favicons F ON (H.favicon_id = F._id) WHERE zone_id = ? ORDER BY H.last_access_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zoneId);
    // inTransaction is false, so each re-run reads without an explicit transaction. The table
    // array is what Room's invalidation tracker watches to decide when to re-query.
    return CoroutinesRoom.createFlow(database, false, new String[]{"zone_history","favicons"}, new Callable<List<ZoneHistory>>() {
      @Override
      public List<ZoneHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfZoneId = 1;
          final int _cursorIndexOfUrl = 2;
          final int _cursorIndexOfTitle = 3;
          final int _cursorIndexOfLastAccessTime = 4;
          final int _cursorIndexOfFavicon = 5;
          final List<ZoneHistory> _result = new ArrayList<ZoneHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ZoneHistory _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpZoneId;
            _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            // last_access_time is read with getLong, boxed, and handed to DateConverter.toDate to
            // build the item's Date.
            final Long _tmp = _cursor.getLong(_cursorIndexOfLastAccessTime);
            final Date _tmpDate = DateConverter.INSTANCE.toDate(_tmp);
            final String _tmpFavicon;
            if (_cursor.isNull(_cursorIndexOfFavicon)) {
              _tmpFavicon = null;
            } else {
              _tmpFavicon = _cursor.getString(_cursorIndexOfFavicon);
            }
            _item = new ZoneHistory(_tmpId,_tmpZoneId,_tmpUrl,_tmpTitle,_tmpFavicon,_tmpDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is reused on every re-run of the flow, so it can't be released after
      // one query. It returns to the pool only when the Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking single-tab load with no active filter, so a tab marked inactive is still returned.
   * _result starts as null and is only replaced when a row exists.
   */
  @Override
  public TabModel getTabModel(long tabId) {
    final String _sql = "SELECT _id, zone_id, tabimg, lastaccess, desktopuseragent, address_title, address_url, favicon_id, favicon_file, bookmarked FROM tabs_view"
        + " WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tabId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfZoneId = 1;
      final int _cursorIndexOfTabImage = 2;
      final int _cursorIndexOfLastVisited = 3;
      final int _cursorIndexOfIsDesktopUserAgent = 4;
      final int _cursorIndexOfTitle = 5;
      final int _cursorIndexOfUrl = 6;
      final int _cursorIndexOfFaviconId = 7;
      final int _cursorIndexOfFaviconPath = 8;
      final int _cursorIndexOfIsBookmarked = 9;
      TabModel _result = null;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpZoneId;
        _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
        final String _tmpTabImage;
        if (_cursor.isNull(_cursorIndexOfTabImage)) {
          _tmpTabImage = null;
        } else {
          _tmpTabImage = _cursor.getString(_cursorIndexOfTabImage);
        }
        final long _tmpLastVisit;
        _tmpLastVisit = _cursor.getLong(_cursorIndexOfLastVisited);
        final boolean _tmpIsDesktopUserAgent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDesktopUserAgent);
        _tmpIsDesktopUserAgent = _tmp != 0;
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpFaviconId;
        _tmpFaviconId = _cursor.getLong(_cursorIndexOfFaviconId);
        final String _tmpFaviconPath;
        if (_cursor.isNull(_cursorIndexOfFaviconPath)) {
          _tmpFaviconPath = null;
        } else {
          _tmpFaviconPath = _cursor.getString(_cursorIndexOfFaviconPath);
        }
        final boolean _tmpIsBookmarked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _tmpIsBookmarked = _tmp_1 != 0;
        // TabModel takes url and title before favicon path and tab image, then the desktop flag,
        // favicon id, last visit and bookmarked flag. This differs from the cursor order.
        _result = new TabModel(_tmpId,_tmpZoneId,_tmpUrl,_tmpTitle,_tmpFaviconPath,_tmpTabImage,_tmpIsDesktopUserAgent,_tmpFaviconId,_tmpLastVisit,_tmpIsBookmarked);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Three outcomes: null when no tab has that id or its column is NULL, true for any nonzero
   * value, false for 0. Boxing keeps "unknown" distinct from false.
   */
  @Override
  public Boolean getTabDesktopUserAgent(long tabId) {
    final String _sql = "SELECT desktopuseragent from tabs WHERE _id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tabId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final Boolean _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp == null ? null : _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first zone id with the given preset, or null when none matches. The SQL has no
   * ORDER BY, so with several matching zones, which one comes first is unspecified.
   */
  @Override
  public Long getFirstZoneIdWithPreset(int typeId) {
    final String _sql = "SELECT COALESCE(_id, 0) FROM zones WHERE preset_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, typeId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getLong(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * SELECT * means column positions aren't fixed, so each index is looked up by name.
   * getColumnIndexOrThrow throws IllegalArgumentException if the favicons table lacks any of these
   * columns.
   */
  @Override
  public FaviconEntity getFaviconForUrl(String url) {
    final String _sql = "SELECT * FROM favicons WHERE icon_url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cr_time");
      final FaviconEntity _result;
      if(_cursor.moveToFirst()) {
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
        final Date _tmpLastUpdate;
        // last_update and cr_time are read as longs and converted to Date through DateConverter.
        // Both then go to the FaviconEntity constructor along with the raw active byte.
        final Long _tmp = _cursor.getLong(_cursorIndexOfLastUpdate);
        _tmpLastUpdate = DateConverter.INSTANCE.toDate(_tmp);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final byte _tmpActive;
        _tmpActive = (byte)_cursor.getShort(_cursorIndexOfActive);
        final Date _tmpCreationTime;
        _tmpCreationTime = DateConverter.INSTANCE.toDate(_cursor.getLong(_cursorIndexOfCreationTime));
        _result = new FaviconEntity(_tmpId,_tmpActive,_tmpCreationTime,_tmpIconUrl,_tmpFileName,_tmpLastUpdate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads only the first row of stored_default_zone_states, or returns null when the table is
   * empty. The _id isn't a constructor argument, so setId applies it after construction.
   */
  @Override
  public StoredDefaultZoneStatesEntity getStoredDefaultZoneState() {
    final String _sql = "SELECT `stored_default_zone_states`.`vpn` AS `vpn`, `stored_default_zone_states`.`ads` AS `ads`, `stored_default_zone_states`.`se_id` AS `se_id`, `stored_default_zone_states`.`dns_id` AS `dns_id`, `stored_default_zone_states`.`location_id` AS `location_id`, `stored_default_zone_states`.`_id` AS `_id` FROM stored_default_zone_states";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfVpn = 0;
      final int _cursorIndexOfAds = 1;
      final int _cursorIndexOfSeId = 2;
      final int _cursorIndexOfDnsId = 3;
      final int _cursorIndexOfLocId = 4;
      final int _cursorIndexOfId = 5;
      final StoredDefaultZoneStatesEntity _result;
      if(_cursor.moveToFirst()) {
        final boolean _tmpVpn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVpn);
        _tmpVpn = _tmp != 0;
        final int _tmpAds;
        _tmpAds = _cursor.getInt(_cursorIndexOfAds);
        final long _tmpSeId;
        _tmpSeId = _cursor.getLong(_cursorIndexOfSeId);
        final long _tmpDnsId;
        _tmpDnsId = _cursor.getLong(_cursorIndexOfDnsId);
        final long _tmpLocId;
        _tmpLocId = _cursor.getLong(_cursorIndexOfLocId);
        _result = new StoredDefaultZoneStatesEntity(_tmpVpn,_tmpAds,_tmpSeId,_tmpDnsId,_tmpLocId);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Full-text search over one zone's history, newest first. The query string goes to MATCH
   * unchanged, so FTS query syntax applies and a null query binds NULL. The favicon column is a
   * constant literal, not read from favicons.
   */
  @Override
  public DataSource.Factory<Integer, ZoneHistory> searchZoneHistory(long zoneId, String query) {
    final String _sql = "SELECT H._id, H.zone_id, H.url, COALESCE(H.title, H.url) AS title, H.last_access_time, '' as favicon "
        + "FROM zone_history H INNER JOIN zone_history_fts HF ON (H._id = HF.docid) "
        + "WHERE H.zone_id = ? AND HF.zone_history_fts MATCH ? ORDER BY H.last_access_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zoneId);
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The statement is bound once and shared by every DataSource the factory creates. Paging asks
    // for a new DataSource after each invalidation of the listed tables.
    return new DataSource.Factory<Integer, ZoneHistory>() {
      @Override
      public DataSource<Integer, ZoneHistory> create() {
        final String[] _tables = {"zone_history", "zone_history_fts"};
        return new ZoneHistoryDataSource(database, _statement, _tables);
      }
    };
  }

  /**
   * Emits all active search engines and re-emits on writes to search_engines. The SQL has no ORDER
   * BY, so list order isn't guaranteed.
   */
  @Override
  public Flow<List<SearchEngine>> loadSearchEngines() {
    final String _sql = "SELECT _id, name, icon_url, search_url, secure FROM search_engines WHERE active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, false, new String[]{"search_engines"}, new Callable<List<SearchEngine>>() {
      @Override
      public List<SearchEngine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfName = 1;
          final int _cursorIndexOfIconUrl = 2;
          final int _cursorIndexOfSearchUrl = 3;
          final int _cursorIndexOfSecure = 4;
          final List<SearchEngine> _result = new ArrayList<SearchEngine>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchEngine _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpIconUrl;
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _tmpIconUrl = null;
            } else {
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final String _tmpUrlPattern;
            if (_cursor.isNull(_cursorIndexOfSearchUrl)) {
              _tmpUrlPattern = null;
            } else {
              _tmpUrlPattern = _cursor.getString(_cursorIndexOfSearchUrl);
            }
            final boolean _tmpIsSecure;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSecure);
            _tmpIsSecure = _tmp != 0;
            // SearchEngine takes the search url before the icon url, the reverse of the select
            // order.
            _item = new SearchEngine(_tmpId,_tmpName,_tmpUrlPattern,_tmpIconUrl,_tmpIsSecure);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Flow version of getTabModel, watching tabs_view. Room resolves a view name to its underlying
   * tables, and the flow emits null while no tab has that id.
   */
  @Override
  public Flow<TabModel> loadTabModel(long tabId) {
    final String _sql = "SELECT _id, zone_id, tabimg, lastaccess, desktopuseragent, address_title, address_url, favicon_id, favicon_file, bookmarked FROM tabs_view"
        + " WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tabId);
    return CoroutinesRoom.createFlow(database, false, new String[]{"tabs_view"}, new Callable<TabModel>() {
      @Override
      public TabModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfZoneId = 1;
          final int _cursorIndexOfTabImage = 2;
          final int _cursorIndexOfLastVisited = 3;
          final int _cursorIndexOfIsDesktopUserAgent = 4;
          final int _cursorIndexOfTitle = 5;
          final int _cursorIndexOfUrl = 6;
          final int _cursorIndexOfFaviconId = 7;
          final int _cursorIndexOfFaviconPath = 8;
          final int _cursorIndexOfIsBookmarked = 9;
          final TabModel _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpZoneId;
            _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
            final String _tmpTabImage;
            if (_cursor.isNull(_cursorIndexOfTabImage)) {
              _tmpTabImage = null;
            } else {
              _tmpTabImage = _cursor.getString(_cursorIndexOfTabImage);
            }
            final long _tmpLastVisit;
            _tmpLastVisit = _cursor.getLong(_cursorIndexOfLastVisited);
            final boolean _tmpIsDesktopUserAgent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDesktopUserAgent);
            _tmpIsDesktopUserAgent = _tmp != 0;
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final long _tmpFaviconId;
            _tmpFaviconId = _cursor.getLong(_cursorIndexOfFaviconId);
            final String _tmpFaviconPath;
            if (_cursor.isNull(_cursorIndexOfFaviconPath)) {
              _tmpFaviconPath = null;
            } else {
              _tmpFaviconPath = _cursor.getString(_cursorIndexOfFaviconPath);
            }
            final boolean _tmpIsBookmarked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsBookmarked);
            _tmpIsBookmarked = _tmp_1 != 0;
            _result = new TabModel(_tmpId,_tmpZoneId,_tmpUrl,_tmpTitle,_tmpFaviconPath,_tmpTabImage,_tmpIsDesktopUserAgent,_tmpFaviconId,_tmpLastVisit,_tmpIsBookmarked);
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
        _statement.release();
      }
    });
  }

  /**
   * Flow version of getTabs. Its Callable opens its own transaction around the read and marks it
   * successful only after every row is mapped. An exception while mapping ends the transaction
   * without success and propagates to the collector.
   */
  @Override
  public Flow<List<Tab>> loadTabs(long zoneId) {
    final String _sql = "SELECT _id, zone_id, tabimg, desktopuseragent, address_title, address_url, favicon_file"
        + " FROM tabs_view WHERE active = 1 AND zone_id = ? ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zoneId);
    return CoroutinesRoom.createFlow(database, true, new String[]{"tabs_view"}, new Callable<List<Tab>>() {
      @Override
      public List<Tab> call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfZoneId = 1;
            final int _cursorIndexOfTabImage = 2;
            final int _cursorIndexOfDesktopUserAgent = 3;
            final int _cursorIndexOfTitle = 4;
            final int _cursorIndexOfUrl = 5;
            final int _cursorIndexOfFavicon = 6;
            final List<Tab> _result = new ArrayList<Tab>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Tab _item;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final long _tmpZoneId;
              _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
              final String _tmpTabImage;
              if (_cursor.isNull(_cursorIndexOfTabImage)) {
                _tmpTabImage = null;
              } else {
                _tmpTabImage = _cursor.getString(_cursorIndexOfTabImage);
              }
              final boolean _tmpDesktopUserAgent;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfDesktopUserAgent);
              _tmpDesktopUserAgent = _tmp != 0;
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpUrl;
              if (_cursor.isNull(_cursorIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              }
              final String _tmpFaviconFile;
              if (_cursor.isNull(_cursorIndexOfFavicon)) {
                _tmpFaviconFile = null;
              } else {
                _tmpFaviconFile = _cursor.getString(_cursorIndexOfFavicon);
              }
              _item = new Tab(_tmpId,_tmpZoneId,_tmpUrl,_tmpTitle,_tmpFaviconFile,_tmpTabImage,_tmpDesktopUserAgent);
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

  /**
   * Emits every zone, active or not, ordered by preset_id then _id. Each item's state comes from
   * the active column, and each re-emission builds a fresh list.
   */
  @Override
  public Flow<List<ZoneModel>> loadZoneModels() {
    final String _sql = "SELECT _id, active, name, dntrack, delete_tabs, preset_id, tab_count, lastaccess FROM zones_view"
        + " ORDER BY preset_id, _id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, false, new String[]{"zones_view"}, new Callable<List<ZoneModel>>() {
      @Override
      public List<ZoneModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfActive = 1;
          final int _cursorIndexOfName = 2;
          final int _cursorIndexOfIsDNTrack = 3;
          final int _cursorIndexOfDeleteTabs = 4;
          final int _cursorIndexOfPresetId = 5;
          final int _cursorIndexOfActiveTabs = 6;
          final int _cursorIndexOfLastAccess = 7;
          final List<ZoneModel> _result = new ArrayList<ZoneModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ZoneModel _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final boolean _tmpIsDNTrack;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDNTrack);
            _tmpIsDNTrack = _tmp != 0;
            final boolean _tmpDeleteTabs;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteTabs);
            _tmpDeleteTabs = _tmp_1 != 0;
            final int _tmpPresetId;
            _tmpPresetId = _cursor.getInt(_cursorIndexOfPresetId);
            final int _tmpActiveTabs;
            _tmpActiveTabs = _cursor.getInt(_cursorIndexOfActiveTabs);
            final long _tmpLastAccess;
            _tmpLastAccess = _cursor.getLong(_cursorIndexOfLastAccess);
            _item = new ZoneModel(_tmpId,_tmpName,_tmpIsDNTrack,_tmpDeleteTabs,_tmpPresetId,_tmpActiveTabs,_tmpLastAccess);
            final byte _tmpState;
            _tmpState = (byte)_cursor.getShort(_cursorIndexOfActive);
            _item.setState(_tmpState);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Flow version of getZoneModel for a primitive id. It emits null when the zone doesn't exist,
   * and again whenever zones_view's tables change.
   */
  @Override
  public Flow<ZoneModel> loadZoneModel(long zoneId) {
    final String _sql = "SELECT _id, active, name, dntrack, delete_tabs, preset_id, tab_count, lastaccess FROM zones_view"
        + " WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zoneId);
    return CoroutinesRoom.createFlow(database, false, new String[]{"zones_view"}, new Callable<ZoneModel>() {
      @Override
      public ZoneModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfActive = 1;
          final int _cursorIndexOfName = 2;
          final int _cursorIndexOfIsDNTrack = 3;
          final int _cursorIndexOfDeleteTabs = 4;
          final int _cursorIndexOfPresetId = 5;
          final int _cursorIndexOfActiveTabs = 6;
          final int _cursorIndexOfLastAccess = 7;
          final ZoneModel _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final boolean _tmpIsDNTrack;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDNTrack);
            _tmpIsDNTrack = _tmp != 0;
            final boolean _tmpDeleteTabs;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteTabs);
            _tmpDeleteTabs = _tmp_1 != 0;
            final int _tmpPresetId;
            _tmpPresetId = _cursor.getInt(_cursorIndexOfPresetId);
            final int _tmpActiveTabs;
            _tmpActiveTabs = _cursor.getInt(_cursorIndexOfActiveTabs);
            final long _tmpLastAccess;
            _tmpLastAccess = _cursor.getLong(_cursorIndexOfLastAccess);
            _result = new ZoneModel(_tmpId,_tmpName,_tmpIsDNTrack,_tmpDeleteTabs,_tmpPresetId,_tmpActiveTabs,_tmpLastAccess);
            final byte _tmpState;
            _tmpState = (byte)_cursor.getShort(_cursorIndexOfActive);
            _result.setState(_tmpState);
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
        _statement.release();
      }
    });
  }

  /**
   * Emits the bookmark id matching a tab's address url. A tab with no matching bookmark yields 0
   * through COALESCE, while a missing tab yields no row and emits null. If several bookmarks share
   * the url, the first joined row wins.
   */
  @Override
  public Flow<Long> loadBookmarkId(long tabId) {
    final String _sql = "SELECT COALESCE(B._id, 0) from tabs_view T"
        + " LEFT OUTER JOIN bookmarks_view B ON (T.address_url = B.url) WHERE T._id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tabId);
    return CoroutinesRoom.createFlow(database, false, new String[]{"tabs_view","bookmarks_view"}, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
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
        _statement.release();
      }
    });
  }

  /**
   * Emits the zone's active tab with the greatest lastaccess. For example, lastaccess values 10,
   * 40 and 25 select the tab with 40. Like loadTabs, it reads inside its own transaction.
   */
  @Override
  public Flow<TabModel> loadActiveTab(long zoneId) {
    final String _sql = "SELECT _id, zone_id, tabimg, lastaccess, desktopuseragent, address_title, address_url, favicon_id, favicon_file, bookmarked FROM tabs_view"
        + " WHERE active = 1 AND zone_id = ? ORDER BY lastaccess DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zoneId);
    return CoroutinesRoom.createFlow(database, true, new String[]{"tabs_view"}, new Callable<TabModel>() {
      @Override
      public TabModel call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfZoneId = 1;
            final int _cursorIndexOfTabImage = 2;
            final int _cursorIndexOfLastVisited = 3;
            final int _cursorIndexOfIsDesktopUserAgent = 4;
            final int _cursorIndexOfTitle = 5;
            final int _cursorIndexOfUrl = 6;
            final int _cursorIndexOfFaviconId = 7;
            final int _cursorIndexOfFaviconPath = 8;
            final int _cursorIndexOfIsBookmarked = 9;
            final TabModel _result;
            if(_cursor.moveToFirst()) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final long _tmpZoneId;
              _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
              final String _tmpTabImage;
              if (_cursor.isNull(_cursorIndexOfTabImage)) {
                _tmpTabImage = null;
              } else {
                _tmpTabImage = _cursor.getString(_cursorIndexOfTabImage);
              }
              final long _tmpLastVisit;
              _tmpLastVisit = _cursor.getLong(_cursorIndexOfLastVisited);
              final boolean _tmpIsDesktopUserAgent;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsDesktopUserAgent);
              _tmpIsDesktopUserAgent = _tmp != 0;
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpUrl;
              if (_cursor.isNull(_cursorIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              }
              final long _tmpFaviconId;
              _tmpFaviconId = _cursor.getLong(_cursorIndexOfFaviconId);
              final String _tmpFaviconPath;
              if (_cursor.isNull(_cursorIndexOfFaviconPath)) {
                _tmpFaviconPath = null;
              } else {
                _tmpFaviconPath = _cursor.getString(_cursorIndexOfFaviconPath);
              }
              final boolean _tmpIsBookmarked;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsBookmarked);
              _tmpIsBookmarked = _tmp_1 != 0;
              _result = new TabModel(_tmpId,_tmpZoneId,_tmpUrl,_tmpTitle,_tmpFaviconPath,_tmpTabImage,_tmpIsDesktopUserAgent,_tmpFaviconId,_tmpLastVisit,_tmpIsBookmarked);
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

  /**
   * Counts active tabs in the zone with an _id above atId, which is atId's zero-based position in
   * the _id-descending lists from getTabs and loadTabs. For example, active ids 9, 7 and 4 with
   * atId 7 give 1.
   */
  @Override
  public Flow<Integer> loadTabPosition(long zoneId, long atId) {
    final String _sql = "SELECT COUNT(*) FROM tabs WHERE active = 1 AND zone_id = ? AND _id > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zoneId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, atId);
    return CoroutinesRoom.createFlow(database, false, new String[]{"tabs"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Flow version of getDefaultZone, with the same ordering and LIMIT 1. It emits null while no
   * zone is active.
   */
  @Override
  public Flow<Zone> loadDefaultZone() {
    final String _sql = "SELECT _id, name, dntrack, delete_tabs, tab_count, preset_id FROM zones_view "
        + " WHERE active = 1 GROUP BY _id ORDER BY preset_id, _id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, false, new String[]{"zones_view"}, new Callable<Zone>() {
      @Override
      public Zone call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfName = 1;
          final int _cursorIndexOfIsDNTrack = 2;
          final int _cursorIndexOfDeleteTabs = 3;
          final int _cursorIndexOfActiveTabs = 4;
          final int _cursorIndexOfPresetId = 5;
          final Zone _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final boolean _tmpIsDNTrack;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDNTrack);
            _tmpIsDNTrack = _tmp != 0;
            final boolean _tmpIsDeleteTabs;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteTabs);
            _tmpIsDeleteTabs = _tmp_1 != 0;
            final int _tmpActiveTabs;
            _tmpActiveTabs = _cursor.getInt(_cursorIndexOfActiveTabs);
            final int _tmpPresetId;
            _tmpPresetId = _cursor.getInt(_cursorIndexOfPresetId);
            _result = new Zone(_tmpId,_tmpName,_tmpIsDNTrack,_tmpIsDeleteTabs,_tmpPresetId,_tmpActiveTabs);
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
        _statement.release();
      }
    });
  }

  /**
   * Inserts the bookmark, or updates it in place when the insert hits a uniqueness conflict. Both
   * cases happen inside one transaction on Room's transaction executor.
   */
  @Override
  public Object insertBookmark(BookmarkEntity bookmark, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          __bookmarkUpsertionAdapterOfBookmarkEntity.upsert(bookmark);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Binds title at 1, favicon id at 2 and url at 3. The url comes last even though it is the first
   * parameter. Returns the number of rows changed, so 0 tells the caller no bookmark matched.
   */
  @Override
  public int updateBookmark(String url, String title, long faviconId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateBookmarkStatement.acquire();
    int _argIndex = 1;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, faviconId);
    _argIndex = 3;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      updateBookmarkStatement.release(_stmt);
    }
  }

  /**
   * Binds toId at position 1 and fromId at position 2, the reverse of the parameter order.
   * Swapping them would move favicon references in the opposite direction.
   */
  @Override
  public final void updateBookmarkFavicons(long fromId, long toId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateBookmarkFaviconsStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, toId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, fromId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateBookmarkFaviconsStatement.release(_stmt);
    }
  }

  /**
   * Binds the favicon id before the tab id. It runs as a blocking call in its own transaction and
   * discards the row count.
   */
  @Override
  public final void updateTabFavicon(long tabId, long faviconId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateTabFaviconStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, faviconId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, tabId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateTabFaviconStatement.release(_stmt);
    }
  }

  /**
   * Binds only a title and the tab id. Any url value the statement writes is fixed in its SQL, not
   * supplied by the caller.
   */
  @Override
  public void resetTabUrl(long tabId, String title) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = resetTabUrlStatement.acquire();
    int _argIndex = 1;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, tabId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      resetTabUrlStatement.release(_stmt);
    }
  }

  /**
   * Keyed by the icon string alone. A null icon binds NULL, and the statement's SQL decides what
   * invalidated means for the matching rows.
   */
  @Override
  public void invalidateFavicon(String icon) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = invalidateFaviconStatement.acquire();
    int _argIndex = 1;
    if (icon == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, icon);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      invalidateFaviconStatement.release(_stmt);
    }
  }

  /**
   * Returns the new row id when the insert succeeds. When it hits a uniqueness conflict, the row
   * is updated instead and Room's upsertAndReturnId returns -1, so callers can't rely on the
   * result as the tab's id.
   */
  @Override
  public final long insertTab(TabEntity tab) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final long _result = __tabUpsertionAdapterOfTabEntity.upsertAndReturnId(tab);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Same insert-or-update path for zones. The -1 returned on the update branch is boxed into the
   * Long result.
   */
  @Override
  public final Long insertZone(ZoneEntity zone) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Long _result = __zoneUpsertionAdapterOfZoneEntity.upsertAndReturnId(zone);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Favicon upsert with the same contract. A conflicting favicon is updated in place and the
   * method returns -1 rather than its existing id.
   */
  @Override
  public long insert(FaviconEntity favicon) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final long _result = __faviconUpsertionAdapterOfFaviconEntity.upsertAndReturnId(favicon);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }
}
