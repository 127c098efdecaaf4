/*
 * Implements the sync data layer over one Room database. Most methods either run fixed SQL against
 * the sync tables and views (sync_profile, sync_flags, sync_markers, sync_entities, sync_nigori,
 * bookmarks, zone_history, favicons, sync_bookmarks_view, sync_bookmark_changemap), or wrap an
 * inherited SyncDao method in a database transaction. Statement-based writes bind their arguments,
 * open a transaction, execute, mark success and, in finally, end the transaction and hand the
 * shared statement back. One-shot reads acquire a pooled query, map cursor columns into entities
 * or models, and release both in finally. Profile reads load one sync_profile row, then fill six
 * child lists through batched relation fetchers keyed by the profile _id, all inside one
 * transaction.
 */
package com.torbelix.android.sync.repo;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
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
import com.torbelix.android.sync.entities.BookmarkEntity;
import com.torbelix.android.sync.entities.SyncEncryptedEntity;
import com.torbelix.android.sync.entities.SyncFlagEntity;
import com.torbelix.android.sync.entities.SyncMarkerEntity;
import com.torbelix.android.sync.entities.SyncNigoriEntity;
import com.torbelix.android.sync.entities.SyncProfileEntity;
import com.torbelix.android.sync.entities.ZoneHistoryEntity;
import com.torbelix.android.sync.models.SyncProfile;
import com.torbelix.android.sync.models.SyncUpdateChangeSet;
import com.torbelix.android.sync.models.SyncingBookmark;
import com.torbelix.android.sync.models.SyncingBookmarkChange;
import com.torbelix.android.sync.models.SyncingHistoryChange;
import com.torbelix.android.sync.models.SyncingNigoriChange;
import com.torbelix.android.sync.models.ZoneHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Concrete DAO over the abstract SyncDao. The overrides of abstract methods run SQL directly. The
 * overrides of concrete methods call SyncDao's own body and only add a transaction around it.
 * Every helper it uses is a final field built in the constructor and shared by all calls on this
 * instance, so concurrent callers contend for the same shared statements.
 */
public final class SyncDao_Impl extends SyncDao {
  /**
   * The database that every statement, pooled query, cursor and transaction here goes through. The
   * adapters and shared statements are built from this same instance in the constructor, so a DAO
   * must never mix helpers from a different database object.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapters, one per entity type. Each holds one INSERT statement for its table and binds
   * an entity's fields into it. The insert* methods below use them to return a single row id or a
   * list of row ids in input order.
   */
  public final EntityInsertionAdapter<SyncProfileEntity> __insertAdapterOfSyncProfileEntity;

  public final EntityInsertionAdapter<SyncFlagEntity> __insertAdapterOfSyncFlagEntity;

  public final EntityInsertionAdapter<SyncMarkerEntity> __insertAdapterOfSyncMarkerEntity;

  public final EntityInsertionAdapter<SyncEncryptedEntity> __insertAdapterOfSyncEncryptedEntity;

  public final EntityInsertionAdapter<SyncNigoriEntity> __insertAdapterOfSyncNigoriEntity;

  public final EntityInsertionAdapter<BookmarkEntity> __insertAdapterOfBookmarkEntity;

  public final EntityInsertionAdapter<ZoneHistoryEntity> __insertAdapterOfZoneHistoryEntity;

  /**
   * Update adapters for five entity types. handle updates the row for one entity and reports how
   * many rows changed. handleMultiple walks a list in order. These back the update* methods, which
   * run them inside a transaction.
   */
  public final EntityDeletionOrUpdateAdapter<SyncProfileEntity> __updateAdapterOfSyncProfileEntity;

  public final EntityDeletionOrUpdateAdapter<SyncFlagEntity> __updateAdapterOfSyncFlagEntity;

  public final EntityDeletionOrUpdateAdapter<SyncMarkerEntity> __updateAdapterOfSyncMarkerEntity;

  public final EntityDeletionOrUpdateAdapter<SyncEncryptedEntity> __updateAdapterOfSyncEncryptedEntity;

  public final EntityDeletionOrUpdateAdapter<SyncNigoriEntity> __updateAdapterOfSyncNigoriEntity;

  /**
   * Shared statements, each wrapping one fixed write statement. acquire hands out the cached
   * compiled statement when no other caller holds it, and otherwise a fresh one. Every acquire
   * must therefore be paired with a release in finally, or later callers keep compiling new
   * statements instead of reusing the cached one.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteProfileByZone;

  public final SharedSQLiteStatement __preparedStmtOfMarkBookmarksUnsynced;

  public final SharedSQLiteStatement __preparedStmtOfClearBookmarkClientId;

  public final SharedSQLiteStatement __preparedStmtOfUnsyncBookmarkChildren;

  public final SharedSQLiteStatement __preparedStmtOfInsertSyncProfile;

  public final SharedSQLiteStatement __preparedStmtOfSyncFlagReplace;

  public final SharedSQLiteStatement __preparedStmtOfBookmarkUpdate;

  public final SharedSQLiteStatement __preparedStmtOfDeleteBookmarkById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteBookmarkByIdStringOrClient;

  public final SharedSQLiteStatement __preparedStmtOfDeleteSyncEntityByIdString;

  public final SharedSQLiteStatement __preparedStmtOfMarkAllBookmarksSynced;

  public final SharedSQLiteStatement __preparedStmtOfMarkBookmarkSynced;

  public final SharedSQLiteStatement __preparedStmtOfUpdateBookmarkParent;

  public final SharedSQLiteStatement __preparedStmtOfUpdateBookmarkFavicon;

  public final SharedSQLiteStatement __preparedStmtOfUpdateZoneHistorySyncIds;

  public final SharedSQLiteStatement __preparedStmtOfMarkZoneHistorySynced;

  public final SharedSQLiteStatement __preparedStmtOfDeleteZoneHistoryByZoneId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteBookmarksExceptIds;

  public final SharedSQLiteStatement __preparedStmtOfDeleteOrphanBookmarks;

  /**
   * Upsert adapters pair an insert adapter with an update adapter. Room tries the insert first and
   * runs the update only when the insert fails on a uniqueness constraint, so one call covers both
   * new and existing rows.
   */
  public final EntityUpsertionAdapter<SyncProfileEntity> __upsertionAdapterOfSyncProfileEntity;

  public final EntityUpsertionAdapter<FaviconEntity> __upsertionAdapterOfFaviconEntity;

  /**
   * Builds every adapter and shared statement once from the given database. The same objects then
   * serve all later calls on this DAO, so their statements are reused rather than rebuilt per
   * call.
   */
  public SyncDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSyncProfileEntity = new SyncProfileInsertOrIgnoreAdapter(__db);
    this.__insertAdapterOfSyncFlagEntity = new SyncFlagInsertOrIgnoreAdapter(__db);
    this.__insertAdapterOfSyncMarkerEntity = new SyncMarkerInsertAdapter(__db);
    this.__insertAdapterOfSyncEncryptedEntity = new SyncEntityInsertAdapter(__db);
    this.__insertAdapterOfSyncNigoriEntity = new SyncNigoriInsertAdapter(__db);
    this.__insertAdapterOfBookmarkEntity = new BookmarkInsertAdapter(__db);
    this.__insertAdapterOfZoneHistoryEntity = new ZoneHistoryInsertAdapter(__db);
    this.__updateAdapterOfSyncProfileEntity = new SyncProfileUpdateAdapter(__db);
    this.__updateAdapterOfSyncFlagEntity = new SyncFlagUpdateAdapter(__db);
    this.__updateAdapterOfSyncMarkerEntity = new SyncMarkerUpdateAdapter(__db);
    this.__updateAdapterOfSyncEncryptedEntity = new SyncEntityUpdateAdapter(__db);
    this.__updateAdapterOfSyncNigoriEntity = new SyncNigoriUpdateAdapter(__db);
    this.__preparedStmtOfDeleteProfileByZone = new DeleteProfileByZoneStatement(__db);
    this.__preparedStmtOfMarkBookmarksUnsynced = new MarkBookmarksUnsyncedStatement(__db);
    this.__preparedStmtOfClearBookmarkClientId = new ClearBookmarkClientIdStatement(__db);
    this.__preparedStmtOfUnsyncBookmarkChildren = new UnsyncBookmarkChildrenStatement(__db);
    this.__preparedStmtOfInsertSyncProfile = new InsertSyncProfileStatement(__db);
    this.__preparedStmtOfSyncFlagReplace = new SyncFlagReplaceStatement(__db);
    this.__preparedStmtOfBookmarkUpdate = new BookmarkUpdateStatement(__db);
    this.__preparedStmtOfDeleteBookmarkById = new DeleteBookmarkByIdStatement(__db);
    this.__preparedStmtOfDeleteBookmarkByIdStringOrClient = new DeleteBookmarkByIdStringOrClientStatement(__db);
    this.__preparedStmtOfDeleteSyncEntityByIdString = new DeleteSyncEntityByIdStringStatement(__db);
    this.__preparedStmtOfMarkAllBookmarksSynced = new MarkAllBookmarksSyncedStatement(__db);
    this.__preparedStmtOfMarkBookmarkSynced = new MarkBookmarkSyncedStatement(__db);
    this.__preparedStmtOfUpdateBookmarkParent = new UpdateBookmarkParentStatement(__db);
    this.__preparedStmtOfUpdateBookmarkFavicon = new UpdateBookmarkFaviconStatement(__db);
    this.__preparedStmtOfUpdateZoneHistorySyncIds = new UpdateZoneHistorySyncIdsStatement(__db);
    this.__preparedStmtOfMarkZoneHistorySynced = new MarkZoneHistorySyncedStatement(__db);
    this.__preparedStmtOfDeleteZoneHistoryByZoneId = new DeleteZoneHistoryByZoneIdStatement(__db);
    this.__preparedStmtOfDeleteBookmarksExceptIds = new DeleteBookmarksExceptIdsStatement(__db);
    this.__preparedStmtOfDeleteOrphanBookmarks = new DeleteOrphanBookmarksStatement(__db);
    // The insert adapter comes first and the update adapter second. The upsert attempts the insert
    // and falls back to the update only when the insert raises a unique-constraint failure. In
    // that case Room returns -1 instead of a row id.
    this.__upsertionAdapterOfSyncProfileEntity = new EntityUpsertionAdapter<SyncProfileEntity>(new SyncProfileInsertAdapter(__db), new SyncProfileUpsertUpdateAdapter(__db));
    this.__upsertionAdapterOfFaviconEntity = new EntityUpsertionAdapter<FaviconEntity>(new FaviconInsertAdapter(__db), new FaviconUpdateAdapter(__db));
  }

  /**
   * Runs SyncDao's turnSyncOn inside one transaction. Every write it makes through this DAO then
   * commits together, or none does if it throws. The begin calls made by those inner DAO writes
   * nest inside this outer transaction rather than committing on their own.
   */
  @Override
  public void turnSyncOn(@NonNull final SyncProfile syncProfile, final int... datatypes) {
    __db.beginTransaction();
    try {
      // SyncDao_Impl.super reaches SyncDao's own body. Calling turnSyncOn without the qualifier
      // would re-enter this override and recurse until the stack overflows.
      SyncDao_Impl.super.turnSyncOn(syncProfile, datatypes);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when an exception escapes. setTransactionSuccessful was then
      // never reached, so the whole transaction, including nested work by inner DAO calls, is
      // rolled back.
      __db.endTransaction();
    }
  }

  /**
   * Transaction wrapper for the inherited turnSyncOff. Its writes become visible all at once, or
   * are rolled back together if it throws partway through.
   */
  @Override
  public void turnSyncOff(@NonNull final SyncProfile syncProfile) {
    __db.beginTransaction();
    try {
      SyncDao_Impl.super.turnSyncOff(syncProfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the inherited addNigoriWithCustomPassphrase in a transaction and returns the profile
   * that the inherited body produces. Nothing it wrote is committed unless it returns normally.
   */
  @Override
  public SyncProfile addNigoriWithCustomPassphrase(
      @NonNull final SyncProfile localProfile) {
    __db.beginTransaction();
    try {
      final SyncProfile _result = SyncDao_Impl.super.addNigoriWithCustomPassphrase(localProfile);
      __db.setTransactionSuccessful();
      // Returning from inside try still runs the finally block. The result is therefore captured,
      // then the transaction ends and commits, and only then does the caller receive the profile.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies a server change set through the inherited persistChanges under one transaction.
   * Whatever rows it writes are then never left half-applied when it throws. userPassphrase may be
   * null and is passed through unchanged.
   */
  @Override
  public SyncProfile persistChanges(@NonNull final SyncProfile serverProfile,
      @NonNull final SyncUpdateChangeSet updates, @Nullable final String userPassphrase) {
    __db.beginTransaction();
    try {
      final SyncProfile _result = SyncDao_Impl.super.persistChanges(serverProfile, updates, userPassphrase);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspending counterpart of the wrappers above. Instead of blocking begin and end calls, it runs
   * the inherited clearSyncedBrowsingData through Room's withTransaction. That call commits when
   * the block completes and rolls back if it throws.
   */
  @Override
  public Object clearSyncedBrowsingData(@NonNull final SyncProfile profile,
      @NonNull final Continuation<? super Unit> $completion) {
    // The lambda passes Room's continuation to the inherited suspend body, so the body runs inside
    // the transaction's coroutine context. $completion resumes the original caller once the
    // transaction has finished.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> SyncDao_Impl.super.clearSyncedBrowsingData(profile, __cont), $completion);
  }

  /**
   * Binds the profile id, the datatype and the enabled flag into the shared flag statement, in
   * that order, and runs it as an insert. The row id that executeInsert returns is dropped, so the
   * caller cannot tell what the statement did.
   */
  @Override
  public void enableSyncFor(final long syncProfileId, final int datatype, final boolean enabled) {
    // Room's check, which throws IllegalStateException when this blocking call runs in a coroutine
    // context inherited from a suspending transaction while off that transaction's thread. It
    // comes before acquire, so a rejected call never holds the shared statement.
    __db.assertNotSuspendingTransaction();
    // Binding uses 1-based positions that must follow the placeholder order of the statement's
    // SQL. Once the statement is released, the next caller may reuse it and rebinds every
    // position.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSyncFlagReplace.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, syncProfileId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, datatype);
    _argIndex = 3;
    // SQLite has no boolean type, so true is stored as 1 and false as 0. The read paths in this
    // class turn any non-zero integer back into true.
    final int _tmp = enabled ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // Arguments are bound before the transaction opens. Binding only fills the statement and does
    // not touch the table, so only the insert itself falls inside the transaction.
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally, after endTransaction, returns the cached statement even when the
      // insert throws. Without this, the cached statement would stay locked and later
      // enableSyncFor calls would compile a fresh one each time.
      __preparedStmtOfSyncFlagReplace.release(_stmt);
    }
  }

  /**
   * Fills the shared profile insert statement from raw values: zone id at position 1, account name
   * at 2, birthday string at 3, chips blob at 4, update time at 5 and commit time at 6. It inserts
   * without returning the row id.
   */
  @Override
  public final void addSyncProfile(final long targetZoneId, @Nullable final String accountName,
      @Nullable final String encryptedBirthday, @Nullable final byte[] encodedChips,
      final long lastUpdateTime, final long lastCommitTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertSyncProfile.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, targetZoneId);
    _argIndex = 2;
    // Each nullable argument binds SQL NULL when absent, because bindString and bindBlob accept no
    // null. The same pattern repeats for every nullable value in this class.
    if (accountName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountName);
    }
    _argIndex = 3;
    if (encryptedBirthday == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, encryptedBirthday);
    }
    _argIndex = 4;
    // A null chips array binds SQL NULL rather than a zero-length blob. The profile readers check
    // isNull first, so they hand back null for this column, not an empty array.
    if (encodedChips == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, encodedChips);
    }
    _argIndex = 5;
    // Both times are bound as plain longs, without the Date conversion that the entity read paths
    // apply through DateConverter.
    _stmt.bindLong(_argIndex, lastUpdateTime);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, lastCommitTime);
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertSyncProfile.release(_stmt);
    }
  }

  /**
   * Runs the inherited one-argument lookup inside a transaction. The profile row and any further
   * queries it makes then read the same database state.
   */
  @Override
  public SyncProfile getSyncProfile(@Nullable final Long targetZoneId) {
    __db.beginTransaction();
    try {
      final SyncProfile _result = SyncDao_Impl.super.getSyncProfile(targetZoneId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Two-argument form of the same wrapper, forwarding both zone id and account name. A null for
   * either is passed to the inherited body as is.
   */
  @Override
  public SyncProfile getSyncProfile(@Nullable final Long targetZoneId,
      @Nullable final String accountName) {
    __db.beginTransaction();
    try {
      final SyncProfile _result = SyncDao_Impl.super.getSyncProfile(targetZoneId, accountName);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds targetZoneId at position 1 of the shared delete statement and runs it in its own
   * transaction. The deleted-row count from executeUpdateDelete is discarded.
   */
  @Override
  public void truncateSyncProfile(final long targetZoneId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProfileByZone.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, targetZoneId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProfileByZone.release(_stmt);
    }
  }

  /**
   * Runs the shared bookmark statement with nothing bound between acquire and execute. Its SQL
   * alone decides which rows change, and the count of changed rows is discarded.
   */
  @Override
  public void resetBookmarkIdStrings() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkBookmarksUnsynced.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkBookmarksUnsynced.release(_stmt);
    }
  }

  /**
   * Binds the zone id, or SQL NULL when it is null, at position 1 of the shared statement. In SQL
   * an equality test against NULL is never true, so a null zone can only match rows through a
   * comparison written to accept NULL.
   */
  @Override
  public void resetBookmarkRootSynced(@Nullable final Long targetZoneId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnsyncBookmarkChildren.acquire();
    int _argIndex = 1;
    if (targetZoneId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetZoneId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUnsyncBookmarkChildren.release(_stmt);
    }
  }

  /**
   * Same single-argument shape as resetBookmarkRootSynced, but on the shared client-id statement.
   * A null zone id is bound as SQL NULL rather than rejected.
   */
  @Override
  public void detachBookmarkIdStrings(@Nullable final Long targetZoneId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearBookmarkClientId.acquire();
    int _argIndex = 1;
    if (targetZoneId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetZoneId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearBookmarkClientId.release(_stmt);
    }
  }

  /**
   * The binding order is url, iconUrl, synced and id at positions 1 to 4, then title at position
   * 5. This follows the statement's placeholder order, not the parameter order, so adding or
   * moving a parameter means re-checking every position.
   */
  @Override
  public final void updateHistoryItemInternal(final long id, @Nullable final String title,
      @Nullable final String url, @Nullable final String iconUrl, final boolean synced) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateZoneHistorySyncIds.acquire();
    int _argIndex = 1;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    _argIndex = 2;
    if (iconUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, iconUrl);
    }
    _argIndex = 3;
    // synced is stored as 1 or 0, which matches how getHistoryItems and the history fetcher read
    // it back with != 0.
    final int _tmp = synced ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 5;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateZoneHistorySyncIds.release(_stmt);
    }
  }

  /**
   * Binds only targetZoneId into the shared statement. No row ids or timestamps are passed, so
   * every history row that the statement's SQL selects for that zone is affected by one execution.
   */
  @Override
  public void setHistoryItemsSynced(final long targetZoneId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkZoneHistorySynced.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, targetZoneId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkZoneHistorySynced.release(_stmt);
    }
  }

  /**
   * Runs the zone-history delete bound with targetZoneId in its own transaction. Like the other
   * delete helpers, it discards the count of removed rows.
   */
  @Override
  public final void deleteSyncedZoneHistory(final long targetZoneId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteZoneHistoryByZoneId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, targetZoneId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteZoneHistoryByZoneId.release(_stmt);
    }
  }

  /**
   * Wraps the inherited marker upsert in one transaction. If writing a later marker in the list
   * fails, the rows already written for earlier markers are rolled back as well.
   */
  @Override
  public final void upsertProgressMarkers(@NonNull final List<? extends SyncMarkerEntity> markers) {
    __db.beginTransaction();
    try {
      SyncDao_Impl.super.upsertProgressMarkers(markers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final void deleteEncrypted(@NonNull final String idString) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncEntityByIdString.acquire();
    int _argIndex = 1;
    if (idString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idString);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSyncEntityByIdString.release(_stmt);
    }
  }

  /**
   * Applies a list of nigori changes through the inherited upsertNigoris inside a single
   * transaction. An exception midway leaves the database as it was before the call.
   */
  @Override
  public final void upsertNigoris(@NonNull final List<? extends SyncingNigoriChange> nigorisChanges) {
    __db.beginTransaction();
    try {
      SyncDao_Impl.super.upsertNigoris(nigorisChanges);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Transaction around the inherited upsertSyncFlags. The wrapper does not inspect the list, so
   * even an empty list opens and commits a transaction here.
   */
  @Override
  public final void upsertSyncFlags(@NonNull final List<? extends SyncFlagEntity> syncFlags) {
    __db.beginTransaction();
    try {
      SyncDao_Impl.super.upsertSyncFlags(syncFlags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the inherited upsertHistoryItems, which receives the server profile and a
   * string-to-string map. All writes made for the whole map become a single commit.
   */
  @Override
  public final void upsertHistoryItems(@NonNull final SyncProfile serverProfile,
      @NonNull final Map<String, String> urlItems) {
    __db.beginTransaction();
    try {
      SyncDao_Impl.super.upsertHistoryItems(serverProfile, urlItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same wrapping for bookmarks. The map pairs each BookmarkEntity with a string, and every write
   * the inherited body makes for them commits as one.
   */
  @Override
  public final void upsertBookmarks(@NonNull final SyncProfile serverProfile,
      @NonNull final Map<BookmarkEntity, String> pathItems) {
    __db.beginTransaction();
    try {
      SyncDao_Impl.super.upsertBookmarks(serverProfile, pathItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the shared orphan-bookmark delete and returns the count that executeUpdateDelete reports.
   * A result of 0 means the statement removed nothing.
   */
  @Override
  public final int removeHeadlessBookmarks() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrphanBookmarks.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOrphanBookmarks.release(_stmt);
    }
  }

  /**
   * Inserts one profile entity through its insert adapter inside a transaction and returns the new
   * row id. An insert that SQLite ignores reports -1 instead of an id.
   */
  @Override
  public long insertSyncProfile(@NonNull final SyncProfileEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfSyncProfileEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the entities in list order through one adapter statement and returns a list of row ids
   * in the same order. The List types are raw: SyncFlagEntity items go in and Long ids come out.
   */
  @Override
  public final List insertSyncFlags(@NonNull final List entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List _result = __insertAdapterOfSyncFlagEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch insert for progress markers. One transaction covers the whole list, so a failure on a
   * late item also undoes the inserts made for earlier items.
   */
  @Override
  public final List insertProgressMarkers(@NonNull final List entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List _result = __insertAdapterOfSyncMarkerEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch insert of encrypted entities that returns their row ids. It shares its adapter with
   * insertEncryptedEntity below, which inserts just one entity.
   */
  @Override
  public final List insertEncryptedEntities(@NonNull final List entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List _result = __insertAdapterOfSyncEncryptedEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-entity insert that returns one row id. That id is the sync_entities _id that
   * sync_nigori rows reference through entity_id, as the joins further down show.
   */
  @Override
  public final long insertEncryptedEntity(@NonNull final SyncEncryptedEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfSyncEncryptedEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one nigori row and returns nothing, unlike the list form below, which returns the row
   * ids.
   */
  @Override
  public final void insertNigori(@NonNull final SyncNigoriEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfSyncNigoriEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the nigori insert. It returns row ids in input order and rolls back the whole
   * list if any insert fails.
   */
  @Override
  public final List insertNigoris(@NonNull final List entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List _result = __insertAdapterOfSyncNigoriEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one bookmark entity and returns its row id, which getBookmarkIdForIdString later reads
   * back from bookmarks._id.
   */
  @Override
  public final long insertBookmark(@NonNull final BookmarkEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfBookmarkEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts history entities and returns their ids in input order. getHistoryItems reads them back
   * by zone_id.
   */
  @Override
  public final List insertHistoryItems(@NonNull final List entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List _result = __insertAdapterOfZoneHistoryEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Goes through the upsert adapter. A new profile returns its row id. A profile that collides on
   * a unique key is updated in place instead, and Room then returns -1, not the existing row's id.
   */
  @Override
  public long insertOrReplaceSyncProfile(@NonNull final SyncProfileEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __upsertionAdapterOfSyncProfileEntity.upsertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates one profile through the update adapter and returns the number of rows changed. The
   * result is 1 when a row with the entity's key exists and 0 when none does.
   */
  @Override
  public final int updateSyncProfile(@NonNull final SyncProfileEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _result = __updateAdapterOfSyncProfileEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies each flag update in list order inside one transaction. Per-row counts are not
   * reported, so a flag with no stored row is passed over without notice.
   */
  @Override
  public final void updateSyncFlags(@NonNull final List<SyncFlagEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSyncFlagEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same list update for progress markers. All of them commit in one transaction or roll back
   * together.
   */
  @Override
  public final void updateProgressMarkers(@NonNull final List<SyncMarkerEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSyncMarkerEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List update for encrypted entities. Entities whose key matches no stored row change nothing,
   * and the method gives no signal of it.
   */
  @Override
  public final void updateEncryptedEntities(@NonNull final List<SyncEncryptedEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSyncEncryptedEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List update for nigori rows, committed as a whole.
   */
  @Override
  public final void updateNigoris(@NonNull final List<SyncNigoriEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSyncNigoriEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single nigori update that returns the changed-row count. A result of 0 means no stored row
   * matched the entity's key.
   */
  @Override
  public final int updateNigori(@NonNull final SyncNigoriEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _result = __updateAdapterOfSyncNigoriEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds clientIdString, title, parentFolderId, url, favIconUrl and isSynced at positions 1 to 6,
   * then idString at 7 and title again at 8, following the statement's placeholder order. It
   * returns how many rows executeUpdateDelete changed, so 0 tells the caller nothing matched.
   */
  @Override
  public final int updateBookmark(@NonNull final String idString, @Nullable final String clientIdString,
      @NonNull final String title, final long parentFolderId, @NonNull final String url,
      @Nullable final String favIconUrl, final boolean isSynced) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfBookmarkUpdate.acquire();
    int _argIndex = 1;
    if (clientIdString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientIdString);
    }
    _argIndex = 2;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, parentFolderId);
    _argIndex = 4;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    _argIndex = 5;
    if (favIconUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, favIconUrl);
    }
    _argIndex = 6;
    final int _tmp = isSynced ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 7;
    if (idString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idString);
    }
    _argIndex = 8;
    // title is bound a second time at position 8. The statement's SQL uses the value in two
    // places, so both bindings must be kept in step if either changes.
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfBookmarkUpdate.release(_stmt);
    }
  }

  /**
   * newParent goes to position 1 and oldParent to position 2, the reverse of the parameter order.
   * Swapping them would change both which rows match and what they are set to. A null on either
   * side binds SQL NULL.
   */
  @Override
  public final void updateBookmarkHierarchy(@Nullable final Long oldParent, @Nullable final Long newParent) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookmarkParent.acquire();
    int _argIndex = 1;
    if (newParent == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, newParent);
    }
    _argIndex = 2;
    if (oldParent == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, oldParent);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBookmarkParent.release(_stmt);
    }
  }

  /**
   * bookmarkId is bound first and faviconId second, opposite to the parameter order. The positions
   * follow the statement's SQL.
   */
  @Override
  public final void updateBookmarkFavicon(final long faviconId, final long bookmarkId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookmarkFavicon.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, bookmarkId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, faviconId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBookmarkFavicon.release(_stmt);
    }
  }

  /**
   * Marks one bookmark through its shared statement, bound with the id at position 1. A null id
   * binds SQL NULL.
   */
  @Override
  public void setBookmarkSynced(@Nullable final Long bookmarkId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkBookmarkSynced.acquire();
    int _argIndex = 1;
    if (bookmarkId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, bookmarkId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkBookmarkSynced.release(_stmt);
    }
  }

  /**
   * Takes no arguments, so the shared statement's SQL alone decides which bookmarks are marked in
   * this single transaction.
   */
  @Override
  public final void setBookmarksSynced() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllBookmarksSynced.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllBookmarksSynced.release(_stmt);
    }
  }

  /**
   * Deletes by numeric id in its own transaction. The deleted count is not returned.
   */
  @Override
  public final void deleteBookmark(final long bookmarkId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmarkById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, bookmarkId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBookmarkById.release(_stmt);
    }
  }

  /**
   * Both strings are bound even when null, at positions 1 and 2. Which of them the delete actually
   * matches on is decided by the statement's SQL, not here.
   */
  @Override
  public final void deleteBookmark(@Nullable final String idString, @Nullable final String clientIdString) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmarkByIdStringOrClient.acquire();
    int _argIndex = 1;
    if (idString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idString);
    }
    _argIndex = 2;
    if (clientIdString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientIdString);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBookmarkByIdStringOrClient.release(_stmt);
    }
  }

  /**
   * The same zone id is bound at both position 1 and position 2, so the statement's two
   * placeholders always refer to one zone. A null zone binds NULL at both.
   */
  @Override
  public final void deleteSyncedBookmarks(@Nullable final Long targetZoneId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmarksExceptIds.acquire();
    int _argIndex = 1;
    if (targetZoneId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetZoneId);
    }
    _argIndex = 2;
    if (targetZoneId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetZoneId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBookmarksExceptIds.release(_stmt);
    }
  }

  /**
   * Upserts a favicon. It returns the new row id after an insert, or -1 when the insert hit a
   * uniqueness conflict and Room updated the existing row instead. Callers that need the id in
   * that case can look it up with getFaviconIdForUrl.
   */
  @Override
  public final long upsertFavicon(@NonNull final FaviconEntity faviconEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __upsertionAdapterOfFaviconEntity.upsertAndReturnId(faviconEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads the first sync_profile row for a zone together with its six related lists, or returns
   * null when no row matches. The profile row is read once to collect its _id. The related lists
   * are then fetched in bulk by that id, and the row is read again to build the result.
   */
  @Override
  public final SyncProfile getSyncProfileInternal(@Nullable final Long targetZoneId) {
    // LIMIT 1 keeps at most one profile. With no ORDER BY, SQLite decides which row comes back
    // when several share the zone. A null zone binds NULL and so matches nothing.
    final String _sql = "SELECT * FROM sync_profile WHERE target_zone_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetZoneId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, targetZoneId);
    }
    __db.assertNotSuspendingTransaction();
    // The profile query and all six relation queries run in one transaction. A concurrent writer
    // therefore cannot change the child rows between the profile read and the child reads.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Column indices are resolved by name and throw if a column is absent. Renaming a
        // sync_profile column without updating these strings fails here, instead of reading the
        // wrong data.
        final int _cursorIndexOfTargetZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_zone_id");
        final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "email_address");
        final int _cursorIndexOfStoreBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "store_birthday");
        final int _cursorIndexOfEncodedSyncChains = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chips");
        final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_time");
        final int _cursorIndexOfLastCommitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_commit_time");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
        final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cr_time");
        // One map per relation, keyed by profile _id. Each key receives an empty list before
        // fetching, so the fetchers know which ids to query and have a list to append into.
        final LongSparseArray<ArrayList<SyncFlagEntity>> _collectionEnabledDatatypes = new LongSparseArray<ArrayList<SyncFlagEntity>>();
        final LongSparseArray<ArrayList<SyncMarkerEntity>> _collectionProgressMarkers = new LongSparseArray<ArrayList<SyncMarkerEntity>>();
        final LongSparseArray<ArrayList<SyncEncryptedEntity>> _collectionEncryptedItems = new LongSparseArray<ArrayList<SyncEncryptedEntity>>();
        final LongSparseArray<ArrayList<SyncNigoriEntity>> _collectionNigoriKeys = new LongSparseArray<ArrayList<SyncNigoriEntity>>();
        final LongSparseArray<ArrayList<SyncingBookmark>> _collectionBookmarks = new LongSparseArray<ArrayList<SyncingBookmark>>();
        final LongSparseArray<ArrayList<ZoneHistoryEntity>> _collectionHistoryItems = new LongSparseArray<ArrayList<ZoneHistoryEntity>>();
        // The first pass only registers keys, and with LIMIT 1 it runs at most once. The six
        // blocks read the same _id column, and each put is skipped when the key is already
        // present.
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SyncFlagEntity> _tmpSyncFlagsCollection = _collectionEnabledDatatypes.get(_tmpKey);
          if (_tmpSyncFlagsCollection == null) {
            _tmpSyncFlagsCollection = new ArrayList<SyncFlagEntity>();
            _collectionEnabledDatatypes.put(_tmpKey, _tmpSyncFlagsCollection);
          }
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SyncMarkerEntity> _tmpSyncMarkersCollection = _collectionProgressMarkers.get(_tmpKey_1);
          if (_tmpSyncMarkersCollection == null) {
            _tmpSyncMarkersCollection = new ArrayList<SyncMarkerEntity>();
            _collectionProgressMarkers.put(_tmpKey_1, _tmpSyncMarkersCollection);
          }
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SyncEncryptedEntity> _tmpSyncEncryptedCollection = _collectionEncryptedItems.get(_tmpKey_2);
          if (_tmpSyncEncryptedCollection == null) {
            _tmpSyncEncryptedCollection = new ArrayList<SyncEncryptedEntity>();
            _collectionEncryptedItems.put(_tmpKey_2, _tmpSyncEncryptedCollection);
          }
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SyncNigoriEntity> _tmpSyncNigoriCollection = _collectionNigoriKeys.get(_tmpKey_3);
          if (_tmpSyncNigoriCollection == null) {
            _tmpSyncNigoriCollection = new ArrayList<SyncNigoriEntity>();
            _collectionNigoriKeys.put(_tmpKey_3, _tmpSyncNigoriCollection);
          }
          final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SyncingBookmark> _tmpSyncingBookmarkCollection = _collectionBookmarks.get(_tmpKey_4);
          if (_tmpSyncingBookmarkCollection == null) {
            _tmpSyncingBookmarkCollection = new ArrayList<SyncingBookmark>();
            _collectionBookmarks.put(_tmpKey_4, _tmpSyncingBookmarkCollection);
          }
          final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<ZoneHistoryEntity> _tmpZoneHistryCollection = _collectionHistoryItems.get(_tmpKey_5);
          if (_tmpZoneHistryCollection == null) {
            _tmpZoneHistryCollection = new ArrayList<ZoneHistoryEntity>();
            _collectionHistoryItems.put(_tmpKey_5, _tmpZoneHistryCollection);
          }
        }
        // Rewinds to before the first row so the same cursor can be read again after the relation
        // queries have run.
        _cursor.moveToPosition(-1);
        // Each fetcher issues its own SELECT with an IN list of profile ids and appends matching
        // child rows into the lists already stored in its map, so nothing is returned. The call
        // order does not matter, because the six fetchers write to separate maps.
        __fetchRelationshipsync_flagsAscomTentaAndroidSyncEntitiesSyncFlagEntity(_collectionEnabledDatatypes);
        __fetchRelationshipsync_markersAscomTentaAndroidSyncEntitiesSyncMarkerEntity(_collectionProgressMarkers);
        __fetchRelationshipsync_entitiesAscomTentaAndroidSyncEntitiesSyncEncryptedEntity(_collectionEncryptedItems);
        __fetchRelationshipsync_nigoriAscomTentaAndroidSyncEntitiesSyncNigoriEntity(_collectionNigoriKeys);
        __fetchRelationshipsync_bookmarks_viewAscomTentaAndroidSyncModelsSyncingBookmark(_collectionBookmarks);
        __fetchRelationshipzone_historyAscomTentaAndroidSyncEntitiesZoneHistoryEntity(_collectionHistoryItems);
        final SyncProfile _result;
        // moveToFirst fails only when the profile query found no row, and the result is then null.
        // In that case the relation maps were empty and every fetcher returned at once.
        if (_cursor.moveToFirst()) {
          final long _tmpZoneId;
          _tmpZoneId = _cursor.getLong(_cursorIndexOfTargetZoneId);
          final String _tmpAccountName;
          if (_cursor.isNull(_cursorIndexOfEmailAddress)) {
            _tmpAccountName = null;
          } else {
            _tmpAccountName = _cursor.getString(_cursorIndexOfEmailAddress);
          }
          final String _tmpEncryptedBirthday;
          if (_cursor.isNull(_cursorIndexOfStoreBirthday)) {
            _tmpEncryptedBirthday = null;
          } else {
            _tmpEncryptedBirthday = _cursor.getString(_cursorIndexOfStoreBirthday);
          }
          final byte[] _tmpEncodedSyncChains;
          if (_cursor.isNull(_cursorIndexOfEncodedSyncChains)) {
            _tmpEncodedSyncChains = null;
          } else {
            _tmpEncodedSyncChains = _cursor.getBlob(_cursorIndexOfEncodedSyncChains);
          }
          final long _tmpLastUpdateTime;
          _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
          final long _tmpLastCommitTime;
          _tmpLastCommitTime = _cursor.getLong(_cursorIndexOfLastCommitTime);
          final SyncProfileEntity _tmpEntity;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final byte _tmpActive;
          // active is read as a short and narrowed to byte. Values from -128 to 127 survive
          // unchanged, so a stored 1 stays 1, while a stored 300 would become 44.
          _tmpActive = (byte) (_cursor.getShort(_cursorIndexOfActive));
          final Long _tmp;
          _tmp = _cursor.getLong(_cursorIndexOfCreationTime);
          final Date _tmpCreationTime;
          // cr_time is read as a long and turned into a Date by the shared DateConverter, the same
          // conversion applied to every time column in this class.
          _tmpCreationTime = DateConverter.INSTANCE.toDate(_tmp);
          _tmpEntity = new SyncProfileEntity(_tmpId,_tmpActive,_tmpCreationTime,_tmpZoneId,_tmpAccountName,_tmpEncryptedBirthday,_tmpEncodedSyncChains,_tmpLastUpdateTime,_tmpLastCommitTime);
          // The map normally holds a list for this id from the first pass. The null fallback still
          // gives SyncProfile an empty list rather than null if it does not.
          ArrayList<SyncFlagEntity> _tmpEnabledDatatypesCollection = _collectionEnabledDatatypes.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpEnabledDatatypesCollection == null) {
            _tmpEnabledDatatypesCollection = new ArrayList<SyncFlagEntity>();
          }
          ArrayList<SyncMarkerEntity> _tmpProgressMarkersCollection = _collectionProgressMarkers.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpProgressMarkersCollection == null) {
            _tmpProgressMarkersCollection = new ArrayList<SyncMarkerEntity>();
          }
          ArrayList<SyncEncryptedEntity> _tmpEncryptedItemsCollection = _collectionEncryptedItems.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpEncryptedItemsCollection == null) {
            _tmpEncryptedItemsCollection = new ArrayList<SyncEncryptedEntity>();
          }
          ArrayList<SyncNigoriEntity> _tmpNigoriKeysCollection = _collectionNigoriKeys.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpNigoriKeysCollection == null) {
            _tmpNigoriKeysCollection = new ArrayList<SyncNigoriEntity>();
          }
          ArrayList<SyncingBookmark> _tmpSyncBookmarksCollection = _collectionBookmarks.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpSyncBookmarksCollection == null) {
            _tmpSyncBookmarksCollection = new ArrayList<SyncingBookmark>();
          }
          ArrayList<ZoneHistoryEntity> _tmpSyncHistoryCollection = _collectionHistoryItems.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpSyncHistoryCollection == null) {
            _tmpSyncHistoryCollection = new ArrayList<ZoneHistoryEntity>();
          }
          // The entity and the six lists are handed over as built. The lists are the same
          // ArrayList objects the fetchers appended to.
          _result = new SyncProfile(_tmpEntity,_tmpEnabledDatatypesCollection,_tmpProgressMarkersCollection,_tmpEncryptedItemsCollection,_tmpNigoriKeysCollection,_tmpSyncBookmarksCollection,_tmpSyncHistoryCollection);
        } else {
          _result = null;
        }
        // Success is marked only after the result is fully built. Any exception above skips this
        // step, and endTransaction then rolls back, which for this read just discards the
        // snapshot.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor and the pooled query are released before the outer finally ends the
        // transaction, so the query returns to Room's pool even when mapping throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Follows the same loading steps as the one-argument version, but the profile row must also
   * match accountName exactly with =. A null accountName binds NULL and matches no row, so the
   * result is then null.
   */
  @Override
  public SyncProfile getSyncProfileInternal(@Nullable final Long targetZoneId,
      @Nullable final String accountName) {
    final String _sql = "SELECT * FROM sync_profile WHERE target_zone_id = ? AND email_address = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (targetZoneId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, targetZoneId);
    }
    _argIndex = 2;
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfTargetZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_zone_id");
        final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "email_address");
        final int _cursorIndexOfStoreBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "store_birthday");
        final int _cursorIndexOfEncodedSyncChains = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chips");
        final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_time");
        final int _cursorIndexOfLastCommitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_commit_time");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
        final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cr_time");
        final LongSparseArray<ArrayList<SyncFlagEntity>> _collectionEnabledDatatypes = new LongSparseArray<ArrayList<SyncFlagEntity>>();
        final LongSparseArray<ArrayList<SyncMarkerEntity>> _collectionProgressMarkers = new LongSparseArray<ArrayList<SyncMarkerEntity>>();
        final LongSparseArray<ArrayList<SyncEncryptedEntity>> _collectionEncryptedItems = new LongSparseArray<ArrayList<SyncEncryptedEntity>>();
        final LongSparseArray<ArrayList<SyncNigoriEntity>> _collectionNigoriKeys = new LongSparseArray<ArrayList<SyncNigoriEntity>>();
        final LongSparseArray<ArrayList<SyncingBookmark>> _collectionBookmarks = new LongSparseArray<ArrayList<SyncingBookmark>>();
        final LongSparseArray<ArrayList<ZoneHistoryEntity>> _collectionHistoryItems = new LongSparseArray<ArrayList<ZoneHistoryEntity>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SyncFlagEntity> _tmpSyncFlagsCollection = _collectionEnabledDatatypes.get(_tmpKey);
          if (_tmpSyncFlagsCollection == null) {
            _tmpSyncFlagsCollection = new ArrayList<SyncFlagEntity>();
            _collectionEnabledDatatypes.put(_tmpKey, _tmpSyncFlagsCollection);
          }
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SyncMarkerEntity> _tmpSyncMarkersCollection = _collectionProgressMarkers.get(_tmpKey_1);
          if (_tmpSyncMarkersCollection == null) {
            _tmpSyncMarkersCollection = new ArrayList<SyncMarkerEntity>();
            _collectionProgressMarkers.put(_tmpKey_1, _tmpSyncMarkersCollection);
          }
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SyncEncryptedEntity> _tmpSyncEncryptedCollection = _collectionEncryptedItems.get(_tmpKey_2);
          if (_tmpSyncEncryptedCollection == null) {
            _tmpSyncEncryptedCollection = new ArrayList<SyncEncryptedEntity>();
            _collectionEncryptedItems.put(_tmpKey_2, _tmpSyncEncryptedCollection);
          }
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SyncNigoriEntity> _tmpSyncNigoriCollection = _collectionNigoriKeys.get(_tmpKey_3);
          if (_tmpSyncNigoriCollection == null) {
            _tmpSyncNigoriCollection = new ArrayList<SyncNigoriEntity>();
            _collectionNigoriKeys.put(_tmpKey_3, _tmpSyncNigoriCollection);
          }
          final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SyncingBookmark> _tmpSyncingBookmarkCollection = _collectionBookmarks.get(_tmpKey_4);
          if (_tmpSyncingBookmarkCollection == null) {
            _tmpSyncingBookmarkCollection = new ArrayList<SyncingBookmark>();
            _collectionBookmarks.put(_tmpKey_4, _tmpSyncingBookmarkCollection);
          }
          final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<ZoneHistoryEntity> _tmpZoneHistryCollection = _collectionHistoryItems.get(_tmpKey_5);
          if (_tmpZoneHistryCollection == null) {
            _tmpZoneHistryCollection = new ArrayList<ZoneHistoryEntity>();
            _collectionHistoryItems.put(_tmpKey_5, _tmpZoneHistryCollection);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipsync_flagsAscomTentaAndroidSyncEntitiesSyncFlagEntity(_collectionEnabledDatatypes);
        __fetchRelationshipsync_markersAscomTentaAndroidSyncEntitiesSyncMarkerEntity(_collectionProgressMarkers);
        __fetchRelationshipsync_entitiesAscomTentaAndroidSyncEntitiesSyncEncryptedEntity(_collectionEncryptedItems);
        __fetchRelationshipsync_nigoriAscomTentaAndroidSyncEntitiesSyncNigoriEntity(_collectionNigoriKeys);
        __fetchRelationshipsync_bookmarks_viewAscomTentaAndroidSyncModelsSyncingBookmark(_collectionBookmarks);
        __fetchRelationshipzone_historyAscomTentaAndroidSyncEntitiesZoneHistoryEntity(_collectionHistoryItems);
        final SyncProfile _result;
        if (_cursor.moveToFirst()) {
          final long _tmpZoneId;
          _tmpZoneId = _cursor.getLong(_cursorIndexOfTargetZoneId);
          final String _tmpAccountName;
          if (_cursor.isNull(_cursorIndexOfEmailAddress)) {
            _tmpAccountName = null;
          } else {
            _tmpAccountName = _cursor.getString(_cursorIndexOfEmailAddress);
          }
          final String _tmpEncryptedBirthday;
          if (_cursor.isNull(_cursorIndexOfStoreBirthday)) {
            _tmpEncryptedBirthday = null;
          } else {
            _tmpEncryptedBirthday = _cursor.getString(_cursorIndexOfStoreBirthday);
          }
          final byte[] _tmpEncodedSyncChains;
          if (_cursor.isNull(_cursorIndexOfEncodedSyncChains)) {
            _tmpEncodedSyncChains = null;
          } else {
            _tmpEncodedSyncChains = _cursor.getBlob(_cursorIndexOfEncodedSyncChains);
          }
          final long _tmpLastUpdateTime;
          _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
          final long _tmpLastCommitTime;
          _tmpLastCommitTime = _cursor.getLong(_cursorIndexOfLastCommitTime);
          final SyncProfileEntity _tmpEntity;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final byte _tmpActive;
          _tmpActive = (byte) (_cursor.getShort(_cursorIndexOfActive));
          final Long _tmp;
          _tmp = _cursor.getLong(_cursorIndexOfCreationTime);
          final Date _tmpCreationTime;
          _tmpCreationTime = DateConverter.INSTANCE.toDate(_tmp);
          _tmpEntity = new SyncProfileEntity(_tmpId,_tmpActive,_tmpCreationTime,_tmpZoneId,_tmpAccountName,_tmpEncryptedBirthday,_tmpEncodedSyncChains,_tmpLastUpdateTime,_tmpLastCommitTime);
          ArrayList<SyncFlagEntity> _tmpEnabledDatatypesCollection = _collectionEnabledDatatypes.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpEnabledDatatypesCollection == null) {
            _tmpEnabledDatatypesCollection = new ArrayList<SyncFlagEntity>();
          }
          ArrayList<SyncMarkerEntity> _tmpProgressMarkersCollection = _collectionProgressMarkers.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpProgressMarkersCollection == null) {
            _tmpProgressMarkersCollection = new ArrayList<SyncMarkerEntity>();
          }
          ArrayList<SyncEncryptedEntity> _tmpEncryptedItemsCollection = _collectionEncryptedItems.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpEncryptedItemsCollection == null) {
            _tmpEncryptedItemsCollection = new ArrayList<SyncEncryptedEntity>();
          }
          ArrayList<SyncNigoriEntity> _tmpNigoriKeysCollection = _collectionNigoriKeys.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpNigoriKeysCollection == null) {
            _tmpNigoriKeysCollection = new ArrayList<SyncNigoriEntity>();
          }
          ArrayList<SyncingBookmark> _tmpSyncBookmarksCollection = _collectionBookmarks.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpSyncBookmarksCollection == null) {
            _tmpSyncBookmarksCollection = new ArrayList<SyncingBookmark>();
          }
          ArrayList<ZoneHistoryEntity> _tmpSyncHistoryCollection = _collectionHistoryItems.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpSyncHistoryCollection == null) {
            _tmpSyncHistoryCollection = new ArrayList<ZoneHistoryEntity>();
          }
          _result = new SyncProfile(_tmpEntity,_tmpEnabledDatatypesCollection,_tmpProgressMarkersCollection,_tmpEncryptedItemsCollection,_tmpNigoriKeysCollection,_tmpSyncBookmarksCollection,_tmpSyncHistoryCollection);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a Flow that re-runs the profile-with-relations query whenever any of the seven listed
   * tables or views changes. It emits null while no profile exists for the zone. The zone id is
   * bound once here and reused by every emission.
   */
  @Override
  public Flow<SyncProfile> loadSyncProfile(final Long targetZoneId) {
    final String _sql = "SELECT * FROM sync_profile WHERE target_zone_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetZoneId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, targetZoneId);
    }
    // The true argument makes Room run the callable in a transaction, and the name list is what
    // Room watches for invalidation. A child table left out of this list would leave emissions
    // stale after changes to that table.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"sync_flags","sync_markers","sync_entities","sync_nigori","sync_bookmarks_view","zone_history","sync_profile"}, new Callable<SyncProfile>() {
      @Override
      public SyncProfile call() throws Exception {
        // The callable also brackets its own work with begin and end, so each emission reads the
        // profile and all of its children from one consistent state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfTargetZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_zone_id");
            final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "email_address");
            final int _cursorIndexOfStoreBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "store_birthday");
            final int _cursorIndexOfEncodedSyncChains = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chips");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_time");
            final int _cursorIndexOfLastCommitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_commit_time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cr_time");
            final LongSparseArray<ArrayList<SyncFlagEntity>> _collectionEnabledDatatypes = new LongSparseArray<ArrayList<SyncFlagEntity>>();
            final LongSparseArray<ArrayList<SyncMarkerEntity>> _collectionProgressMarkers = new LongSparseArray<ArrayList<SyncMarkerEntity>>();
            final LongSparseArray<ArrayList<SyncEncryptedEntity>> _collectionEncryptedItems = new LongSparseArray<ArrayList<SyncEncryptedEntity>>();
            final LongSparseArray<ArrayList<SyncNigoriEntity>> _collectionNigoriKeys = new LongSparseArray<ArrayList<SyncNigoriEntity>>();
            final LongSparseArray<ArrayList<SyncingBookmark>> _collectionBookmarks = new LongSparseArray<ArrayList<SyncingBookmark>>();
            final LongSparseArray<ArrayList<ZoneHistoryEntity>> _collectionHistoryItems = new LongSparseArray<ArrayList<ZoneHistoryEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<SyncFlagEntity> _tmpSyncFlagsCollection = _collectionEnabledDatatypes.get(_tmpKey);
              if (_tmpSyncFlagsCollection == null) {
                _tmpSyncFlagsCollection = new ArrayList<SyncFlagEntity>();
                _collectionEnabledDatatypes.put(_tmpKey, _tmpSyncFlagsCollection);
              }
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<SyncMarkerEntity> _tmpSyncMarkersCollection = _collectionProgressMarkers.get(_tmpKey_1);
              if (_tmpSyncMarkersCollection == null) {
                _tmpSyncMarkersCollection = new ArrayList<SyncMarkerEntity>();
                _collectionProgressMarkers.put(_tmpKey_1, _tmpSyncMarkersCollection);
              }
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<SyncEncryptedEntity> _tmpSyncEncryptedCollection = _collectionEncryptedItems.get(_tmpKey_2);
              if (_tmpSyncEncryptedCollection == null) {
                _tmpSyncEncryptedCollection = new ArrayList<SyncEncryptedEntity>();
                _collectionEncryptedItems.put(_tmpKey_2, _tmpSyncEncryptedCollection);
              }
              final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<SyncNigoriEntity> _tmpSyncNigoriCollection = _collectionNigoriKeys.get(_tmpKey_3);
              if (_tmpSyncNigoriCollection == null) {
                _tmpSyncNigoriCollection = new ArrayList<SyncNigoriEntity>();
                _collectionNigoriKeys.put(_tmpKey_3, _tmpSyncNigoriCollection);
              }
              final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<SyncingBookmark> _tmpSyncingBookmarkCollection = _collectionBookmarks.get(_tmpKey_4);
              if (_tmpSyncingBookmarkCollection == null) {
                _tmpSyncingBookmarkCollection = new ArrayList<SyncingBookmark>();
                _collectionBookmarks.put(_tmpKey_4, _tmpSyncingBookmarkCollection);
              }
              final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<ZoneHistoryEntity> _tmpZoneHistryCollection = _collectionHistoryItems.get(_tmpKey_5);
              if (_tmpZoneHistryCollection == null) {
                _tmpZoneHistryCollection = new ArrayList<ZoneHistoryEntity>();
                _collectionHistoryItems.put(_tmpKey_5, _tmpZoneHistryCollection);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipsync_flagsAscomTentaAndroidSyncEntitiesSyncFlagEntity(_collectionEnabledDatatypes);
            __fetchRelationshipsync_markersAscomTentaAndroidSyncEntitiesSyncMarkerEntity(_collectionProgressMarkers);
            __fetchRelationshipsync_entitiesAscomTentaAndroidSyncEntitiesSyncEncryptedEntity(_collectionEncryptedItems);
            __fetchRelationshipsync_nigoriAscomTentaAndroidSyncEntitiesSyncNigoriEntity(_collectionNigoriKeys);
            __fetchRelationshipsync_bookmarks_viewAscomTentaAndroidSyncModelsSyncingBookmark(_collectionBookmarks);
            __fetchRelationshipzone_historyAscomTentaAndroidSyncEntitiesZoneHistoryEntity(_collectionHistoryItems);
            final SyncProfile _result;
            if (_cursor.moveToFirst()) {
              final long _tmpZoneId;
              _tmpZoneId = _cursor.getLong(_cursorIndexOfTargetZoneId);
              final String _tmpAccountName;
              if (_cursor.isNull(_cursorIndexOfEmailAddress)) {
                _tmpAccountName = null;
              } else {
                _tmpAccountName = _cursor.getString(_cursorIndexOfEmailAddress);
              }
              final String _tmpEncryptedBirthday;
              if (_cursor.isNull(_cursorIndexOfStoreBirthday)) {
                _tmpEncryptedBirthday = null;
              } else {
                _tmpEncryptedBirthday = _cursor.getString(_cursorIndexOfStoreBirthday);
              }
              final byte[] _tmpEncodedSyncChains;
              if (_cursor.isNull(_cursorIndexOfEncodedSyncChains)) {
                _tmpEncodedSyncChains = null;
              } else {
                _tmpEncodedSyncChains = _cursor.getBlob(_cursorIndexOfEncodedSyncChains);
              }
              final long _tmpLastUpdateTime;
              _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
              final long _tmpLastCommitTime;
              _tmpLastCommitTime = _cursor.getLong(_cursorIndexOfLastCommitTime);
              final SyncProfileEntity _tmpEntity;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final byte _tmpActive;
              _tmpActive = (byte) (_cursor.getShort(_cursorIndexOfActive));
              final Long _tmp;
              _tmp = _cursor.getLong(_cursorIndexOfCreationTime);
              final Date _tmpCreationTime;
              _tmpCreationTime = DateConverter.INSTANCE.toDate(_tmp);
              _tmpEntity = new SyncProfileEntity(_tmpId,_tmpActive,_tmpCreationTime,_tmpZoneId,_tmpAccountName,_tmpEncryptedBirthday,_tmpEncodedSyncChains,_tmpLastUpdateTime,_tmpLastCommitTime);
              ArrayList<SyncFlagEntity> _tmpEnabledDatatypesCollection = _collectionEnabledDatatypes.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpEnabledDatatypesCollection == null) {
                _tmpEnabledDatatypesCollection = new ArrayList<SyncFlagEntity>();
              }
              ArrayList<SyncMarkerEntity> _tmpProgressMarkersCollection = _collectionProgressMarkers.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpProgressMarkersCollection == null) {
                _tmpProgressMarkersCollection = new ArrayList<SyncMarkerEntity>();
              }
              ArrayList<SyncEncryptedEntity> _tmpEncryptedItemsCollection = _collectionEncryptedItems.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpEncryptedItemsCollection == null) {
                _tmpEncryptedItemsCollection = new ArrayList<SyncEncryptedEntity>();
              }
              ArrayList<SyncNigoriEntity> _tmpNigoriKeysCollection = _collectionNigoriKeys.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpNigoriKeysCollection == null) {
                _tmpNigoriKeysCollection = new ArrayList<SyncNigoriEntity>();
              }
              ArrayList<SyncingBookmark> _tmpSyncBookmarksCollection = _collectionBookmarks.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpSyncBookmarksCollection == null) {
                _tmpSyncBookmarksCollection = new ArrayList<SyncingBookmark>();
              }
              ArrayList<ZoneHistoryEntity> _tmpSyncHistoryCollection = _collectionHistoryItems.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpSyncHistoryCollection == null) {
                _tmpSyncHistoryCollection = new ArrayList<ZoneHistoryEntity>();
              }
              _result = new SyncProfile(_tmpEntity,_tmpEnabledDatatypesCollection,_tmpProgressMarkersCollection,_tmpEncryptedItemsCollection,_tmpNigoriKeysCollection,_tmpSyncBookmarksCollection,_tmpSyncHistoryCollection);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed on each run. The bound query must stay alive for later
            // emissions.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled query is returned only when the callable itself is garbage-collected, because
      // the flow may call it again at any point until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the _id of the first profile for the zone, or null when there is none. Reading into a
   * Long lets both an absent row and a NULL column map to null.
   */
  @Override
  public Long getSyncProfileId(final long targetZoneId) {
    final String _sql = "SELECT _id FROM sync_profile WHERE target_zone_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetZoneId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final Long _result;
        if (_cursor.moveToFirst()) {
          // Column 0 is the only selected column, so the read goes by position instead of by name.
          if (_cursor.isNull(0)) {
            _result = null;
          } else {
            _result = _cursor.getLong(0);
          }
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Picks the zone that sync should target. It returns the zone of an existing sync profile if
   * there is one, otherwise the oldest active zone with preset_id 1, otherwise null.
   */
  @Override
  public Long getDefaultSyncTargetZoneId() {
    // COALESCE takes the first non-NULL value of two scalar subqueries. Example: with sync_profile
    // empty and zones rows (_id 4, cr_time 200) and (_id 7, cr_time 100), both active with
    // preset_id 1, the result is 7. Any profile row with target_zone_id 9 gives 9, whatever the
    // zones hold.
    final String _sql = "SELECT COALESCE((SELECT target_zone_id FROM sync_profile LIMIT 1), (SELECT _id FROM zones WHERE active = 1 AND preset_id = 1 ORDER BY preset_id, cr_time ASC LIMIT 1))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No transaction is opened here, because a single statement already reads one consistent
    // state.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        // The outer SELECT always yields one row, so null here means both subqueries found
        // nothing.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
   * Counts every sync_profile row, whatever its zone or account. COUNT always produces one row, so
   * the value comes from getInt.
   */
  @Override
  public final int countSyncProfiles() {
    final String _sql = "SELECT COUNT(*) FROM sync_profile";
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
   * Counts the sync_flags rows of the profile whose target_zone_id equals the bound value. enabled
   * is not filtered, so disabled flags count too. Example: the profile for zone 5 has flags for
   * datatypes 2 and 3, one of them disabled, which gives 2.
   */
  @Override
  public final int countSyncOn(final long syncProfileId) {
    // Flags whose sp_id has no profile get a NULL target_zone_id from the outer join and fail the
    // WHERE, so they are never counted.
    final String _sql = "SELECT COUNT(datatype_id) FROM sync_flags F LEFT OUTER JOIN sync_profile SP ON (SP._id = F.sp_id) WHERE target_zone_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, syncProfileId);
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
   * Finds one encrypted entity whose server id_string or client_id_string equals idString, with
   * the same value bound to both placeholders. With several matches, the first row SQLite returns
   * is used, since there is no ORDER BY. No match gives null.
   */
  @Override
  public final SyncEncryptedEntity getEncryptedEntity(@NonNull final String idString) {
    final String _sql = "SELECT * FROM sync_entities WHERE id_string = ? OR client_id_string = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (idString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idString);
    }
    _argIndex = 2;
    if (idString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idString);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSyncProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sp_id");
      final int _cursorIndexOfIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "id_string");
      final int _cursorIndexOfCLientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id_string");
      final int _cursorIndexOfDatatypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "datatype_id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final SyncEncryptedEntity _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpSyncProfileId;
        _tmpSyncProfileId = _cursor.getLong(_cursorIndexOfSyncProfileId);
        final String _tmpIdString;
        if (_cursor.isNull(_cursorIndexOfIdString)) {
          _tmpIdString = null;
        } else {
          _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
        }
        final String _tmpCLientId;
        if (_cursor.isNull(_cursorIndexOfCLientId)) {
          _tmpCLientId = null;
        } else {
          _tmpCLientId = _cursor.getString(_cursorIndexOfCLientId);
        }
        final int _tmpDatatypeId;
        _tmpDatatypeId = _cursor.getInt(_cursorIndexOfDatatypeId);
        final byte[] _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getBlob(_cursorIndexOfData);
        }
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        // deleted is stored as an integer, and any non-zero value counts as deleted.
        _tmpDeleted = _tmp != 0;
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        final Long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateTime);
        final Date _tmpLastUpdate;
        // update_time passes through DateConverter and becomes the entity's last-update Date.
        _tmpLastUpdate = DateConverter.INSTANCE.toDate(_tmp_1);
        _result = new SyncEncryptedEntity(_tmpId,_tmpSyncProfileId,_tmpIdString,_tmpCLientId,_tmpDatatypeId,_tmpData,_tmpDeleted,_tmpVersion,_tmpLastUpdate);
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
   * Uses the same id_string or client_id_string match as getEncryptedEntity but selects only _id,
   * so the data blob is never read.
   */
  @Override
  public final Long getEncryptedEntityId(@NonNull final String idString) {
    final String _sql = "SELECT _id FROM sync_entities WHERE id_string = ? OR client_id_string = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (idString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idString);
    }
    _argIndex = 2;
    if (idString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idString);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
   * Looks up one bookmark in sync_bookmarks_view by server id_string alone. Client ids are not
   * consulted, so a bookmark known only by its client id returns null.
   */
  @Override
  public final SyncingBookmark getSyncBookmarkEntity(@NonNull final String idString) {
    final String _sql = "SELECT * FROM sync_bookmarks_view WHERE id_string = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idString);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cr_time");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRawUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFaviconId = CursorUtil.getColumnIndexOrThrow(_cursor, "favicon_id");
      // The parent_id column is held under the index name with Position but is passed to
      // SyncingBookmark as the parent id.
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "is_folder");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "id_string");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id_string");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id_string");
      final int _cursorIndexOfFaviconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "favicon_url");
      final int _cursorIndexOfFaviconFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "favicon_filename");
      final SyncingBookmark _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final byte _tmpActive;
        _tmpActive = (byte) (_cursor.getShort(_cursorIndexOfActive));
        final Long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreationTime);
        final Date _tmpCreationTime;
        _tmpCreationTime = DateConverter.INSTANCE.toDate(_tmp);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpRawUrl;
        if (_cursor.isNull(_cursorIndexOfRawUrl)) {
          _tmpRawUrl = null;
        } else {
          _tmpRawUrl = _cursor.getString(_cursorIndexOfRawUrl);
        }
        final long _tmpFaviconId;
        _tmpFaviconId = _cursor.getLong(_cursorIndexOfFaviconId);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfPosition);
        final boolean _tmpIsFolder;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFolder);
        _tmpIsFolder = _tmp_1 != 0;
        final boolean _tmpSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSynced);
        _tmpSynced = _tmp_2 != 0;
        final String _tmpIdString;
        if (_cursor.isNull(_cursorIndexOfIdString)) {
          _tmpIdString = null;
        } else {
          _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
        }
        final String _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        }
        final String _tmpParentIdString;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentIdString = null;
        } else {
          _tmpParentIdString = _cursor.getString(_cursorIndexOfParentId);
        }
        final String _tmpFaviconUrl;
        if (_cursor.isNull(_cursorIndexOfFaviconUrl)) {
          _tmpFaviconUrl = null;
        } else {
          _tmpFaviconUrl = _cursor.getString(_cursorIndexOfFaviconUrl);
        }
        final String _tmpFaviconFilename;
        if (_cursor.isNull(_cursorIndexOfFaviconFilename)) {
          _tmpFaviconFilename = null;
        } else {
          _tmpFaviconFilename = _cursor.getString(_cursorIndexOfFaviconFilename);
        }
        // Constructor order is id, active, creation time, parent id, folder flag, url, title,
        // favicon id, id string, client id, synced, favicon url, favicon file name, parent id
        // string. The cursor order differs, so each value is read through its own index.
        _result = new SyncingBookmark(_tmpId,_tmpActive,_tmpCreationTime,_tmpParentId,_tmpIsFolder,_tmpRawUrl,_tmpTitle,_tmpFaviconId,_tmpIdString,_tmpClientId,_tmpSynced,_tmpFaviconUrl,_tmpFaviconFilename,_tmpParentIdString);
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
   * Same SQL and mapping as getSyncBookmarkEntity. Both return the first view row whose id_string
   * matches, or null.
   */
  @Override
  public final SyncingBookmark getBookmarkForIdString(@NonNull final String idString) {
    final String _sql = "SELECT * FROM sync_bookmarks_view WHERE id_string = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idString);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cr_time");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRawUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFaviconId = CursorUtil.getColumnIndexOrThrow(_cursor, "favicon_id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "is_folder");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "id_string");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id_string");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id_string");
      final int _cursorIndexOfFaviconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "favicon_url");
      final int _cursorIndexOfFaviconFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "favicon_filename");
      final SyncingBookmark _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final byte _tmpActive;
        _tmpActive = (byte) (_cursor.getShort(_cursorIndexOfActive));
        final Long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreationTime);
        final Date _tmpCreationTime;
        _tmpCreationTime = DateConverter.INSTANCE.toDate(_tmp);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpRawUrl;
        if (_cursor.isNull(_cursorIndexOfRawUrl)) {
          _tmpRawUrl = null;
        } else {
          _tmpRawUrl = _cursor.getString(_cursorIndexOfRawUrl);
        }
        final long _tmpFaviconId;
        _tmpFaviconId = _cursor.getLong(_cursorIndexOfFaviconId);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfPosition);
        final boolean _tmpIsFolder;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFolder);
        _tmpIsFolder = _tmp_1 != 0;
        final boolean _tmpSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSynced);
        _tmpSynced = _tmp_2 != 0;
        final String _tmpIdString;
        if (_cursor.isNull(_cursorIndexOfIdString)) {
          _tmpIdString = null;
        } else {
          _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
        }
        final String _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        }
        final String _tmpParentIdString;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentIdString = null;
        } else {
          _tmpParentIdString = _cursor.getString(_cursorIndexOfParentId);
        }
        final String _tmpFaviconUrl;
        if (_cursor.isNull(_cursorIndexOfFaviconUrl)) {
          _tmpFaviconUrl = null;
        } else {
          _tmpFaviconUrl = _cursor.getString(_cursorIndexOfFaviconUrl);
        }
        final String _tmpFaviconFilename;
        if (_cursor.isNull(_cursorIndexOfFaviconFilename)) {
          _tmpFaviconFilename = null;
        } else {
          _tmpFaviconFilename = _cursor.getString(_cursorIndexOfFaviconFilename);
        }
        _result = new SyncingBookmark(_tmpId,_tmpActive,_tmpCreationTime,_tmpParentId,_tmpIsFolder,_tmpRawUrl,_tmpTitle,_tmpFaviconId,_tmpIdString,_tmpClientId,_tmpSynced,_tmpFaviconUrl,_tmpFaviconFilename,_tmpParentIdString);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public final SyncingBookmark getBookmarkForIdString(@NonNull final String idString,
      @NonNull final String clientIdString) {
    // Matches either on id_string or on a non-NULL client_id_string equal to the second argument.
    // Example: a bookmark with id_string NULL and client_id_string 'c1' is found by the pair ('x',
    // 'c1'), while a NULL client id never satisfies the second arm.
    final String _sql = "SELECT * FROM sync_bookmarks_view WHERE id_string = ? OR (client_id_string IS NOT NULL AND client_id_string = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (idString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idString);
    }
    _argIndex = 2;
    if (clientIdString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientIdString);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cr_time");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRawUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFaviconId = CursorUtil.getColumnIndexOrThrow(_cursor, "favicon_id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "is_folder");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "id_string");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id_string");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id_string");
      final int _cursorIndexOfFaviconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "favicon_url");
      final int _cursorIndexOfFaviconFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "favicon_filename");
      final SyncingBookmark _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final byte _tmpActive;
        _tmpActive = (byte) (_cursor.getShort(_cursorIndexOfActive));
        final Long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreationTime);
        final Date _tmpCreationTime;
        _tmpCreationTime = DateConverter.INSTANCE.toDate(_tmp);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpRawUrl;
        if (_cursor.isNull(_cursorIndexOfRawUrl)) {
          _tmpRawUrl = null;
        } else {
          _tmpRawUrl = _cursor.getString(_cursorIndexOfRawUrl);
        }
        final long _tmpFaviconId;
        _tmpFaviconId = _cursor.getLong(_cursorIndexOfFaviconId);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfPosition);
        final boolean _tmpIsFolder;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFolder);
        _tmpIsFolder = _tmp_1 != 0;
        final boolean _tmpSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSynced);
        _tmpSynced = _tmp_2 != 0;
        final String _tmpIdString;
        if (_cursor.isNull(_cursorIndexOfIdString)) {
          _tmpIdString = null;
        } else {
          _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
        }
        final String _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        }
        final String _tmpParentIdString;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentIdString = null;
        } else {
          _tmpParentIdString = _cursor.getString(_cursorIndexOfParentId);
        }
        final String _tmpFaviconUrl;
        if (_cursor.isNull(_cursorIndexOfFaviconUrl)) {
          _tmpFaviconUrl = null;
        } else {
          _tmpFaviconUrl = _cursor.getString(_cursorIndexOfFaviconUrl);
        }
        final String _tmpFaviconFilename;
        if (_cursor.isNull(_cursorIndexOfFaviconFilename)) {
          _tmpFaviconFilename = null;
        } else {
          _tmpFaviconFilename = _cursor.getString(_cursorIndexOfFaviconFilename);
        }
        _result = new SyncingBookmark(_tmpId,_tmpActive,_tmpCreationTime,_tmpParentId,_tmpIsFolder,_tmpRawUrl,_tmpTitle,_tmpFaviconId,_tmpIdString,_tmpClientId,_tmpSynced,_tmpFaviconUrl,_tmpFaviconFilename,_tmpParentIdString);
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
   * Reads from the bookmarks table, not the view, and returns only _id. The result is null when no
   * bookmark has that id_string.
   */
  @Override
  public final Long getBookmarkIdForIdString(@NonNull final String idString) {
    final String _sql = "SELECT _id FROM bookmarks WHERE id_string = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idString);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
   * Two-key form of the id lookup, using the same id_string-or-client-id rule as
   * getBookmarkForIdString. With several matches, the first row returned wins.
   */
  @Override
  public final Long getBookmarkIdForIdString(@NonNull final String idString,
      @NonNull final String clientIdString) {
    final String _sql = "SELECT _id FROM bookmarks WHERE id_string = ? OR (client_id_string IS NOT NULL AND client_id_string = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (idString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idString);
    }
    _argIndex = 2;
    if (clientIdString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientIdString);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
   * Fetches the view row with _id 1 as the local root. It returns null when the view has no such
   * row.
   */
  @Override
  public SyncingBookmark getLocalRoot() {
    // The columns are listed explicitly, so the reads below use fixed positions 0 to 13.
    // Reordering this list without changing the indices would silently mix up fields.
    final String _sql = "SELECT `favicon_url`, `favicon_filename`, `parent_id_string`, `parent_id`, `is_folder`, `url`, `title`, `favicon_id`, `id_string`, `client_id_string`, `synced`, `_id`, `active`, `cr_time` FROM sync_bookmarks_view WHERE _id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final SyncingBookmark _result;
      if (_cursor.moveToFirst()) {
        final String _tmpFaviconUrl;
        if (_cursor.isNull(0)) {
          _tmpFaviconUrl = null;
        } else {
          _tmpFaviconUrl = _cursor.getString(0);
        }
        final String _tmpFaviconFilename;
        if (_cursor.isNull(1)) {
          _tmpFaviconFilename = null;
        } else {
          _tmpFaviconFilename = _cursor.getString(1);
        }
        final String _tmpParentIdString;
        if (_cursor.isNull(2)) {
          _tmpParentIdString = null;
        } else {
          _tmpParentIdString = _cursor.getString(2);
        }
        final long _tmpPosition;
        _tmpPosition = _cursor.getLong(3);
        final boolean _tmpIsFolder;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(4);
        _tmpIsFolder = _tmp_1 != 0;
        final String _tmpRawUrl;
        if (_cursor.isNull(5)) {
          _tmpRawUrl = null;
        } else {
          _tmpRawUrl = _cursor.getString(5);
        }
        final String _tmpTitle;
        if (_cursor.isNull(6)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(6);
        }
        final long _tmpFaviconId;
        _tmpFaviconId = _cursor.getLong(7);
        final String _tmpIdString;
        if (_cursor.isNull(8)) {
          _tmpIdString = null;
        } else {
          _tmpIdString = _cursor.getString(8);
        }
        final String _tmpClientId;
        if (_cursor.isNull(9)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getString(9);
        }
        final boolean _tmpSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(10);
        _tmpSynced = _tmp_2 != 0;
        final long _tmpId;
        _tmpId = _cursor.getLong(11);
        final byte _tmpActive;
        _tmpActive = (byte) (_cursor.getShort(12));
        final Long _tmp;
        _tmp = _cursor.getLong(13);
        final Date _tmpTimeCreated;
        _tmpTimeCreated = DateConverter.INSTANCE.toDate(_tmp);
        _result = new SyncingBookmark(_tmpId,_tmpActive,_tmpTimeCreated,_tmpPosition,_tmpIsFolder,_tmpRawUrl,_tmpTitle,_tmpFaviconId,_tmpIdString,_tmpClientId,_tmpSynced,_tmpFaviconUrl,_tmpFaviconFilename,_tmpParentIdString);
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
   * Returns only the profile entity, without relations, for a zone and account. Matching uses
   * LIKE, so ASCII letters compare case-insensitively and % or _ in accountName act as wildcards.
   * For example, 'a_b@x' also matches 'aXb@x'.
   */
  @Override
  public final SyncProfileEntity getSyncProfileEntity(@Nullable final Long targetZoneId,
      @Nullable final String accountName) {
    final String _sql = "SELECT * FROM sync_profile WHERE target_zone_id = ? AND email_address LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (targetZoneId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, targetZoneId);
    }
    _argIndex = 2;
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTargetZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_zone_id");
      final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "email_address");
      final int _cursorIndexOfStoreBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "store_birthday");
      final int _cursorIndexOfEncodedSyncChains = CursorUtil.getColumnIndexOrThrow(_cursor, "server_chips");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_time");
      final int _cursorIndexOfLastCommitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_commit_time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cr_time");
      final SyncProfileEntity _result;
      if (_cursor.moveToFirst()) {
        final long _tmpZoneId;
        _tmpZoneId = _cursor.getLong(_cursorIndexOfTargetZoneId);
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfEmailAddress)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfEmailAddress);
        }
        final String _tmpEncryptedBirthday;
        if (_cursor.isNull(_cursorIndexOfStoreBirthday)) {
          _tmpEncryptedBirthday = null;
        } else {
          _tmpEncryptedBirthday = _cursor.getString(_cursorIndexOfStoreBirthday);
        }
        final byte[] _tmpEncodedSyncChains;
        if (_cursor.isNull(_cursorIndexOfEncodedSyncChains)) {
          _tmpEncodedSyncChains = null;
        } else {
          _tmpEncodedSyncChains = _cursor.getBlob(_cursorIndexOfEncodedSyncChains);
        }
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        final long _tmpLastCommitTime;
        _tmpLastCommitTime = _cursor.getLong(_cursorIndexOfLastCommitTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final byte _tmpActive;
        _tmpActive = (byte) (_cursor.getShort(_cursorIndexOfActive));
        final Long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreationTime);
        final Date _tmpCreationTime;
        _tmpCreationTime = DateConverter.INSTANCE.toDate(_tmp);
        _result = new SyncProfileEntity(_tmpId,_tmpActive,_tmpCreationTime,_tmpZoneId,_tmpAccountName,_tmpEncryptedBirthday,_tmpEncodedSyncChains,_tmpLastUpdateTime,_tmpLastCommitTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SyncFlagEntity> getFlags() {
    // Reads every flag row of every profile. The explicit aliases fix sp_id, datatype_id and
    // enabled at positions 0, 1 and 2.
    final String _sql = "SELECT `sync_flags`.`sp_id` AS `sp_id`, `sync_flags`.`datatype_id` AS `datatype_id`, `sync_flags`.`enabled` AS `enabled` FROM sync_flags";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count up front, and getCount makes the cursor count its
      // rows before the loop starts.
      final List<SyncFlagEntity> _result = new ArrayList<SyncFlagEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SyncFlagEntity _item;
        final long _tmpSyncProfileId;
        _tmpSyncProfileId = _cursor.getLong(0);
        final int _tmpDatatypeId;
        _tmpDatatypeId = _cursor.getInt(1);
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(2);
        _tmpEnabled = _tmp != 0;
        _item = new SyncFlagEntity(_tmpSyncProfileId,_tmpDatatypeId,_tmpEnabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SyncingBookmark> getBookmarks() {
    // Folders come first, because is_folder DESC puts 1 before 0. Within each group, rows ascend
    // by parent_id, so a folder with parent 5 still precedes a bookmark with parent 1.
    final String _sql = "SELECT `favicon_url`, `favicon_filename`, `parent_id_string`, `parent_id`, `is_folder`, `url`, `title`, `favicon_id`, `id_string`, `client_id_string`, `synced`, `_id`, `active`, `cr_time` FROM sync_bookmarks_view ORDER BY is_folder DESC, parent_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SyncingBookmark> _result = new ArrayList<SyncingBookmark>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SyncingBookmark _item;
        final long _tmpId;
        // Values are read by column position from the list above: 11 is _id, 12 is active, 13 is
        // cr_time and 3 is parent_id, followed by 4 to 10, with 0 to 2 read last.
        _tmpId = _cursor.getLong(11);
        final byte _tmpActive;
        _tmpActive = (byte) (_cursor.getShort(12));
        final Date _tmpTimeCreated;
        final Long _tmp;
        _tmp = _cursor.getLong(13);
        _tmpTimeCreated = DateConverter.INSTANCE.toDate(_tmp);
        final long _tmpPosition;
        _tmpPosition = _cursor.getLong(3);
        final boolean _tmpIsFolder;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(4);
        _tmpIsFolder = _tmp_1 != 0;
        final String _tmpRawUrl;
        if (_cursor.isNull(5)) {
          _tmpRawUrl = null;
        } else {
          _tmpRawUrl = _cursor.getString(5);
        }
        final String _tmpTitle;
        if (_cursor.isNull(6)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(6);
        }
        final long _tmpFaviconId;
        _tmpFaviconId = _cursor.getLong(7);
        final String _tmpIdString;
        if (_cursor.isNull(8)) {
          _tmpIdString = null;
        } else {
          _tmpIdString = _cursor.getString(8);
        }
        final String _tmpClientId;
        if (_cursor.isNull(9)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getString(9);
        }
        final boolean _tmpSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(10);
        _tmpSynced = _tmp_2 != 0;
        final String _tmpFaviconUrl;
        if (_cursor.isNull(0)) {
          _tmpFaviconUrl = null;
        } else {
          _tmpFaviconUrl = _cursor.getString(0);
        }
        final String _tmpFaviconFilename;
        if (_cursor.isNull(1)) {
          _tmpFaviconFilename = null;
        } else {
          _tmpFaviconFilename = _cursor.getString(1);
        }
        final String _tmpParentIdString;
        if (_cursor.isNull(2)) {
          _tmpParentIdString = null;
        } else {
          _tmpParentIdString = _cursor.getString(2);
        }
        _item = new SyncingBookmark(_tmpId,_tmpActive,_tmpTimeCreated,_tmpPosition,_tmpIsFolder,_tmpRawUrl,_tmpTitle,_tmpFaviconId,_tmpIdString,_tmpClientId,_tmpSynced,_tmpFaviconUrl,_tmpFaviconFilename,_tmpParentIdString);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getBookmarks, but without ordering and restricted to rows with synced = 1.
   */
  @Override
  public List<SyncingBookmark> getBookmarksWithRemoteChange() {
    final String _sql = "SELECT `favicon_url`, `favicon_filename`, `parent_id_string`, `parent_id`, `is_folder`, `url`, `title`, `favicon_id`, `id_string`, `client_id_string`, `synced`, `_id`, `active`, `cr_time` FROM sync_bookmarks_view WHERE synced = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SyncingBookmark> _result = new ArrayList<SyncingBookmark>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SyncingBookmark _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(11);
        final byte _tmpActive;
        _tmpActive = (byte) (_cursor.getShort(12));
        final Date _tmpTimeCreated;
        final Long _tmp;
        _tmp = _cursor.getLong(13);
        _tmpTimeCreated = DateConverter.INSTANCE.toDate(_tmp);
        final long _tmpPosition;
        _tmpPosition = _cursor.getLong(3);
        final boolean _tmpIsFolder;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(4);
        _tmpIsFolder = _tmp_1 != 0;
        final String _tmpRawUrl;
        if (_cursor.isNull(5)) {
          _tmpRawUrl = null;
        } else {
          _tmpRawUrl = _cursor.getString(5);
        }
        final String _tmpTitle;
        if (_cursor.isNull(6)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(6);
        }
        final long _tmpFaviconId;
        _tmpFaviconId = _cursor.getLong(7);
        final String _tmpIdString;
        if (_cursor.isNull(8)) {
          _tmpIdString = null;
        } else {
          _tmpIdString = _cursor.getString(8);
        }
        final String _tmpClientId;
        if (_cursor.isNull(9)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getString(9);
        }
        final boolean _tmpSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(10);
        _tmpSynced = _tmp_2 != 0;
        final String _tmpFaviconUrl;
        if (_cursor.isNull(0)) {
          _tmpFaviconUrl = null;
        } else {
          _tmpFaviconUrl = _cursor.getString(0);
        }
        final String _tmpFaviconFilename;
        if (_cursor.isNull(1)) {
          _tmpFaviconFilename = null;
        } else {
          _tmpFaviconFilename = _cursor.getString(1);
        }
        final String _tmpParentIdString;
        if (_cursor.isNull(2)) {
          _tmpParentIdString = null;
        } else {
          _tmpParentIdString = _cursor.getString(2);
        }
        _item = new SyncingBookmark(_tmpId,_tmpActive,_tmpTimeCreated,_tmpPosition,_tmpIsFolder,_tmpRawUrl,_tmpTitle,_tmpFaviconId,_tmpIdString,_tmpClientId,_tmpSynced,_tmpFaviconUrl,_tmpFaviconFilename,_tmpParentIdString);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Complement of the previous query, restricted to rows with synced = 0. A row with synced
   * holding any other value appears in neither list.
   */
  @Override
  public List<SyncingBookmark> getBookmarksWithLocalChange() {
    final String _sql = "SELECT `favicon_url`, `favicon_filename`, `parent_id_string`, `parent_id`, `is_folder`, `url`, `title`, `favicon_id`, `id_string`, `client_id_string`, `synced`, `_id`, `active`, `cr_time` FROM sync_bookmarks_view WHERE synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SyncingBookmark> _result = new ArrayList<SyncingBookmark>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SyncingBookmark _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(11);
        final byte _tmpActive;
        _tmpActive = (byte) (_cursor.getShort(12));
        final Date _tmpTimeCreated;
        final Long _tmp;
        _tmp = _cursor.getLong(13);
        _tmpTimeCreated = DateConverter.INSTANCE.toDate(_tmp);
        final long _tmpPosition;
        _tmpPosition = _cursor.getLong(3);
        final boolean _tmpIsFolder;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(4);
        _tmpIsFolder = _tmp_1 != 0;
        final String _tmpRawUrl;
        if (_cursor.isNull(5)) {
          _tmpRawUrl = null;
        } else {
          _tmpRawUrl = _cursor.getString(5);
        }
        final String _tmpTitle;
        if (_cursor.isNull(6)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(6);
        }
        final long _tmpFaviconId;
        _tmpFaviconId = _cursor.getLong(7);
        final String _tmpIdString;
        if (_cursor.isNull(8)) {
          _tmpIdString = null;
        } else {
          _tmpIdString = _cursor.getString(8);
        }
        final String _tmpClientId;
        if (_cursor.isNull(9)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getString(9);
        }
        final boolean _tmpSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(10);
        _tmpSynced = _tmp_2 != 0;
        final String _tmpFaviconUrl;
        if (_cursor.isNull(0)) {
          _tmpFaviconUrl = null;
        } else {
          _tmpFaviconUrl = _cursor.getString(0);
        }
        final String _tmpFaviconFilename;
        if (_cursor.isNull(1)) {
          _tmpFaviconFilename = null;
        } else {
          _tmpFaviconFilename = _cursor.getString(1);
        }
        final String _tmpParentIdString;
        if (_cursor.isNull(2)) {
          _tmpParentIdString = null;
        } else {
          _tmpParentIdString = _cursor.getString(2);
        }
        _item = new SyncingBookmark(_tmpId,_tmpActive,_tmpTimeCreated,_tmpPosition,_tmpIsFolder,_tmpRawUrl,_tmpTitle,_tmpFaviconId,_tmpIdString,_tmpClientId,_tmpSynced,_tmpFaviconUrl,_tmpFaviconFilename,_tmpParentIdString);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all zone_history rows for one zone, in no defined order, each converted to a
   * ZoneHistoryEntity.
   */
  @Override
  public final List<ZoneHistoryEntity> getHistoryItems(final long targetZoneId) {
    final String _sql = "SELECT * FROM zone_history WHERE zone_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetZoneId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // zone_id lands in the variable named for a profile id and is passed as the entity's fourth
      // constructor argument.
      final int _cursorIndexOfSyncProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "zone_id");
      final int _cursorIndexOfRawUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFaviconId = CursorUtil.getColumnIndexOrThrow(_cursor, "favicon_id");
      final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access_time");
      final int _cursorIndexOfIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "id_string");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id_string");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cr_time");
      final List<ZoneHistoryEntity> _result = new ArrayList<ZoneHistoryEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ZoneHistoryEntity _item;
        final long _tmpSyncProfileId;
        _tmpSyncProfileId = _cursor.getLong(_cursorIndexOfSyncProfileId);
        final String _tmpRawUrl;
        if (_cursor.isNull(_cursorIndexOfRawUrl)) {
          _tmpRawUrl = null;
        } else {
          _tmpRawUrl = _cursor.getString(_cursorIndexOfRawUrl);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final long _tmpFaviconId;
        _tmpFaviconId = _cursor.getLong(_cursorIndexOfFaviconId);
        final Long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfLastAccessTime);
        final Date _tmpLastAccessTime;
        // last_access_time, like cr_time below, passes through DateConverter into a Date.
        _tmpLastAccessTime = DateConverter.INSTANCE.toDate(_tmp);
        final String _tmpIdString;
        if (_cursor.isNull(_cursorIndexOfIdString)) {
          _tmpIdString = null;
        } else {
          _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
        }
        final String _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        }
        final boolean _tmpSynced;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _tmpSynced = _tmp_1 != 0;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final byte _tmpActive;
        _tmpActive = (byte) (_cursor.getShort(_cursorIndexOfActive));
        final Long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfCreationTime);
        final Date _tmpCreationTime;
        _tmpCreationTime = DateConverter.INSTANCE.toDate(_tmp_2);
        _item = new ZoneHistoryEntity(_tmpId,_tmpActive,_tmpCreationTime,_tmpSyncProfileId,_tmpRawUrl,_tmpTitle,_tmpFaviconId,_tmpLastAccessTime,_tmpIdString,_tmpClientId,_tmpSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the zone's history rows that have a server id_string and no client id, newest first. It
   * re-queries whenever zone_history or favicons change.
   */
  @Override
  public Flow<List<ZoneHistory>> loadSyncedHistory(final Long targetZoneId) {
    // COALESCE makes the title fall back to the url when title is NULL, and the outer join keeps
    // rows without a favicon, giving a NULL file name. Example: url 'u', title NULL and no favicon
    // yield title 'u' with favicon null.
    final String _sql = "SELECT H._id, H.zone_id, H.url, COALESCE(H.title, H.url) AS title, H.last_access_time, F.file_name as favicon FROM zone_history H LEFT OUTER JOIN favicons F ON (H.favicon_id = F._id) WHERE zone_id = ? AND id_string IS NOT NULL AND client_id_string IS NULL ORDER BY H.last_access_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (targetZoneId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, targetZoneId);
    }
    // false means no transaction is opened, because each emission is a single query. Only the two
    // listed tables trigger re-runs.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"zone_history","favicons"}, new Callable<List<ZoneHistory>>() {
      @Override
      public List<ZoneHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ZoneHistory> _result = new ArrayList<ZoneHistory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ZoneHistory _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(0);
            final long _tmpZoneId;
            _tmpZoneId = _cursor.getLong(1);
            final String _tmpUrl;
            if (_cursor.isNull(2)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(2);
            }
            final String _tmpTitle;
            if (_cursor.isNull(3)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(3);
            }
            final Long _tmp;
            _tmp = _cursor.getLong(4);
            final Date _tmpLastAccessTime;
            _tmpLastAccessTime = DateConverter.INSTANCE.toDate(_tmp);
            final String _tmpFaviconUri;
            if (_cursor.isNull(5)) {
              _tmpFaviconUri = null;
            } else {
              _tmpFaviconUri = _cursor.getString(5);
            }
            _item = new ZoneHistory(_tmpId,_tmpZoneId,_tmpUrl,_tmpTitle,_tmpFaviconUri,_tmpLastAccessTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same release-on-collection rule as loadSyncProfile, because the bound query outlives
      // individual emissions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the favicon row id for an exact icon_url match, or null. With duplicate urls, the
   * first row returned wins.
   */
  @Override
  public final Long getFaviconIdForUrl(@NonNull final String iconUrl) {
    final String _sql = "SELECT _id FROM favicons WHERE icon_url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iconUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iconUrl);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
   * Looks up one sync_nigori row by entity_id and key_name, with the zone-named argument compared
   * against entity_id. A null keyName binds NULL and matches nothing.
   */
  @Override
  public final SyncNigoriEntity getNigori(final long targetZoneId, @Nullable final String keyName) {
    final String _sql = "SELECT * FROM sync_nigori WHERE entity_id = ? AND key_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetZoneId);
    _argIndex = 2;
    if (keyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSyncProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfKeyName = CursorUtil.getColumnIndexOrThrow(_cursor, "key_name");
      final int _cursorIndexOfPassphraseType = CursorUtil.getColumnIndexOrThrow(_cursor, "passphrase_type");
      final int _cursorIndexOfPassphrase = CursorUtil.getColumnIndexOrThrow(_cursor, "passphrase");
      final int _cursorIndexOfSalt = CursorUtil.getColumnIndexOrThrow(_cursor, "salt");
      final int _cursorIndexOfIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "id_string");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id_string");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfMigrationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "migration_time");
      final SyncNigoriEntity _result;
      if (_cursor.moveToFirst()) {
        final long _tmpSyncProfileId;
        _tmpSyncProfileId = _cursor.getLong(_cursorIndexOfSyncProfileId);
        final String _tmpKeyName;
        if (_cursor.isNull(_cursorIndexOfKeyName)) {
          _tmpKeyName = null;
        } else {
          _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
        }
        final int _tmpPassphraseType;
        _tmpPassphraseType = _cursor.getInt(_cursorIndexOfPassphraseType);
        final byte[] _tmpPassphrase;
        if (_cursor.isNull(_cursorIndexOfPassphrase)) {
          _tmpPassphrase = null;
        } else {
          _tmpPassphrase = _cursor.getBlob(_cursorIndexOfPassphrase);
        }
        final byte[] _tmpSalt;
        if (_cursor.isNull(_cursorIndexOfSalt)) {
          _tmpSalt = null;
        } else {
          _tmpSalt = _cursor.getBlob(_cursorIndexOfSalt);
        }
        final String _tmpIdString;
        if (_cursor.isNull(_cursorIndexOfIdString)) {
          _tmpIdString = null;
        } else {
          _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
        }
        final String _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        }
        final boolean _tmpSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSynced);
        _tmpSynced = _tmp != 0;
        final Long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfMigrationTime);
        final Date _tmpTimeOfMigration;
        _tmpTimeOfMigration = DateConverter.INSTANCE.toDate(_tmp_1);
        _result = new SyncNigoriEntity(_tmpSyncProfileId,_tmpKeyName,_tmpPassphraseType,_tmpPassphrase,_tmpSalt,_tmpIdString,_tmpClientId,_tmpSynced,_tmpTimeOfMigration);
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
   * Lists the pending bookmark changes for a profile from the sync_bookmark_changemap view. Each
   * change holds an optional bookmark, an optional encrypted entity, the parent-synced flag and
   * the state byte.
   */
  @Override
  public final List<SyncingBookmarkChange> getChangedBookmarks(final long targetZoneId) {
    // A row is kept when its encrypted side is absent or belongs to the bound profile id, its
    // parent is synced or unknown, and something changed. It must also have both
    // b_parent_id_string and b_id_string NULL, or a non-NULL parent id string other than
    // 'BOOKMARKS_ROOT'. Example: state 0, b_synced 1, se_deleted 0 is dropped; with b_synced 0 it
    // is returned.
    final String _sql = "SELECT * FROM sync_bookmark_changemap WHERE (se_sp_id IS NULL OR se_sp_id = ?) AND ((b_parent_id_string IS NULL AND b_id_string IS NULL) OR b_parent_id_string <> 'BOOKMARKS_ROOT') AND (parent_synced IS NULL OR parent_synced = 1) AND (state <> 0 OR b_synced = 0 OR se_deleted)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetZoneId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOperationState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfParentIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_synced");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "b__id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "b_active");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "b_cr_time");
      final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "b_is_folder");
      final int _cursorIndexOfRawUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "b_url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "b_title");
      final int _cursorIndexOfFaviconId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_favicon_id");
      final int _cursorIndexOfIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id_string");
      final int _cursorIndexOfFaviconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "b_favicon_url");
      final int _cursorIndexOfFaviconFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "b_favicon_filename");
      final int _cursorIndexOfParentIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "b_parent_id_string");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_parent_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_client_id_string");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "b_synced");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "se__id");
      final int _cursorIndexOfSpId = CursorUtil.getColumnIndexOrThrow(_cursor, "se_sp_id");
      final int _cursorIndexOfIdString_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "se_id_string");
      final int _cursorIndexOfClientIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "se_client_id_string");
      final int _cursorIndexOfDatatypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "se_datatype_id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "se_data");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "se_deleted");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "se_version");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "se_update_time");
      final List<SyncingBookmarkChange> _result = new ArrayList<SyncingBookmarkChange>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SyncingBookmarkChange _item;
        final byte _tmpOperationState;
        // state is narrowed from short to byte before it is stored in the change.
        _tmpOperationState = (byte) (_cursor.getShort(_cursorIndexOfOperationState));
        final boolean _tmpParentIsSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfParentIsSynced);
        _tmpParentIsSynced = _tmp != 0;
        final SyncingBookmark _tmpBookmark;
        // When every bookmark column is NULL, the view row has no bookmark side, so the bookmark
        // is null rather than an object full of zeros.
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfCreationTime) && _cursor.isNull(_cursorIndexOfIsFolder) && _cursor.isNull(_cursorIndexOfRawUrl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfFaviconId) && _cursor.isNull(_cursorIndexOfIdString) && _cursor.isNull(_cursorIndexOfFaviconUrl) && _cursor.isNull(_cursorIndexOfFaviconFilename) && _cursor.isNull(_cursorIndexOfParentIdString) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfSynced)) {
          _tmpBookmark = null;
        } else {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final byte _tmpActive;
          _tmpActive = (byte) (_cursor.getShort(_cursorIndexOfActive));
          final Long _tmp_1;
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreationTime);
          final Date _tmpTimeCreated;
          _tmpTimeCreated = DateConverter.INSTANCE.toDate(_tmp_1);
          final boolean _tmpIsFolder;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsFolder);
          _tmpIsFolder = _tmp_2 != 0;
          final String _tmpRawUrl;
          if (_cursor.isNull(_cursorIndexOfRawUrl)) {
            _tmpRawUrl = null;
          } else {
            _tmpRawUrl = _cursor.getString(_cursorIndexOfRawUrl);
          }
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final long _tmpFaviconId;
          _tmpFaviconId = _cursor.getLong(_cursorIndexOfFaviconId);
          final String _tmpIdString_1;
          if (_cursor.isNull(_cursorIndexOfIdString)) {
            _tmpIdString_1 = null;
          } else {
            _tmpIdString_1 = _cursor.getString(_cursorIndexOfIdString);
          }
          final String _tmpFaviconUrl;
          if (_cursor.isNull(_cursorIndexOfFaviconUrl)) {
            _tmpFaviconUrl = null;
          } else {
            _tmpFaviconUrl = _cursor.getString(_cursorIndexOfFaviconUrl);
          }
          final String _tmpFaviconFilename;
          if (_cursor.isNull(_cursorIndexOfFaviconFilename)) {
            _tmpFaviconFilename = null;
          } else {
            _tmpFaviconFilename = _cursor.getString(_cursorIndexOfFaviconFilename);
          }
          final String _tmpParentIdString;
          if (_cursor.isNull(_cursorIndexOfParentIdString)) {
            _tmpParentIdString = null;
          } else {
            _tmpParentIdString = _cursor.getString(_cursorIndexOfParentIdString);
          }
          final long _tmpParentId;
          _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
          final String _tmpClientId;
          if (_cursor.isNull(_cursorIndexOfClientId)) {
            _tmpClientId = null;
          } else {
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
          }
          final boolean _tmpSynced;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
          _tmpSynced = _tmp_3 != 0;
          _tmpBookmark = new SyncingBookmark(_tmpId,_tmpActive,_tmpTimeCreated,_tmpParentId,_tmpIsFolder,_tmpRawUrl,_tmpTitle,_tmpFaviconId,_tmpIdString_1,_tmpClientId,_tmpSynced,_tmpFaviconUrl,_tmpFaviconFilename,_tmpParentIdString);
        }
        final SyncEncryptedEntity _tmpEncrypted;
        // Same all-NULL test for the encrypted side. A view row without an encrypted side yields a
        // change whose encrypted entity is null.
        if (_cursor.isNull(_cursorIndexOfBId) && _cursor.isNull(_cursorIndexOfSpId) && _cursor.isNull(_cursorIndexOfIdString_1) && _cursor.isNull(_cursorIndexOfClientIdString) && _cursor.isNull(_cursorIndexOfDatatypeId) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpEncrypted = null;
        } else {
          final long _tmpBId;
          _tmpBId = _cursor.getLong(_cursorIndexOfBId);
          final long _tmpSpId;
          _tmpSpId = _cursor.getLong(_cursorIndexOfSpId);
          final String _tmpSeIdString;
          if (_cursor.isNull(_cursorIndexOfIdString_1)) {
            _tmpSeIdString = null;
          } else {
            _tmpSeIdString = _cursor.getString(_cursorIndexOfIdString_1);
          }
          final String _tmpSeClientIdString;
          if (_cursor.isNull(_cursorIndexOfClientIdString)) {
            _tmpSeClientIdString = null;
          } else {
            _tmpSeClientIdString = _cursor.getString(_cursorIndexOfClientIdString);
          }
          final int _tmpSeDatatypeId;
          _tmpSeDatatypeId = _cursor.getInt(_cursorIndexOfDatatypeId);
          final byte[] _tmpSeData;
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpSeData = null;
          } else {
            _tmpSeData = _cursor.getBlob(_cursorIndexOfData);
          }
          final boolean _tmpSeDeleted;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpSeDeleted = _tmp_4 != 0;
          final long _tmpSeVersion;
          _tmpSeVersion = _cursor.getLong(_cursorIndexOfVersion);
          final Long _tmp_5;
          _tmp_5 = _cursor.getLong(_cursorIndexOfUpdateTime);
          final Date _tmpSeUpdated;
          _tmpSeUpdated = DateConverter.INSTANCE.toDate(_tmp_5);
          _tmpEncrypted = new SyncEncryptedEntity(_tmpBId,_tmpSpId,_tmpSeIdString,_tmpSeClientIdString,_tmpSeDatatypeId,_tmpSeData,_tmpSeDeleted,_tmpSeVersion,_tmpSeUpdated);
        }
        // Argument order is encrypted entity, bookmark, parent-synced flag, then state, which
        // differs from the order in which the values were read.
        _item = new SyncingBookmarkChange(_tmpEncrypted,_tmpBookmark,_tmpParentIsSynced,_tmpOperationState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Single-row form of getChangedBookmarks, restricted to b_id_string = locator and keeping the
   * other filters. It returns null when that bookmark has no pending change or does not exist. A
   * null locator binds NULL and matches nothing.
   */
  @Override
  public final SyncingBookmarkChange getChangedBookmark(final long targetZoneId,
      @NonNull final String locator) {
    final String _sql = "SELECT * FROM sync_bookmark_changemap WHERE (se_sp_id IS NULL OR se_sp_id = ?) AND b_id_string = ? AND ((b_parent_id_string IS NULL AND b_id_string IS NULL) OR b_parent_id_string <> 'BOOKMARKS_ROOT') AND (parent_synced IS NULL OR parent_synced = 1) AND (state <> 0 OR b_synced = 0 OR se_deleted)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetZoneId);
    _argIndex = 2;
    if (locator == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locator);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOperationState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfParentIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_synced");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "b__id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "b_active");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "b_cr_time");
      final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "b_is_folder");
      final int _cursorIndexOfRawUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "b_url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "b_title");
      final int _cursorIndexOfFaviconId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_favicon_id");
      final int _cursorIndexOfIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id_string");
      final int _cursorIndexOfFaviconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "b_favicon_url");
      final int _cursorIndexOfFaviconFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "b_favicon_filename");
      final int _cursorIndexOfParentIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "b_parent_id_string");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_parent_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_client_id_string");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "b_synced");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "se__id");
      final int _cursorIndexOfSpId = CursorUtil.getColumnIndexOrThrow(_cursor, "se_sp_id");
      final int _cursorIndexOfIdString_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "se_id_string");
      final int _cursorIndexOfClientIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "se_client_id_string");
      final int _cursorIndexOfDatatypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "se_datatype_id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "se_data");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "se_deleted");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "se_version");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "se_update_time");
      final SyncingBookmarkChange _result;
      if (_cursor.moveToFirst()) {
        final byte _tmpOperationState;
        _tmpOperationState = (byte) (_cursor.getShort(_cursorIndexOfOperationState));
        final boolean _tmpParentIsSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfParentIsSynced);
        _tmpParentIsSynced = _tmp != 0;
        final SyncingBookmark _tmpBookmark;
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfCreationTime) && _cursor.isNull(_cursorIndexOfIsFolder) && _cursor.isNull(_cursorIndexOfRawUrl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfFaviconId) && _cursor.isNull(_cursorIndexOfIdString) && _cursor.isNull(_cursorIndexOfFaviconUrl) && _cursor.isNull(_cursorIndexOfFaviconFilename) && _cursor.isNull(_cursorIndexOfParentIdString) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfSynced)) {
          _tmpBookmark = null;
        } else {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final byte _tmpActive;
          _tmpActive = (byte) (_cursor.getShort(_cursorIndexOfActive));
          final Long _tmp_1;
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreationTime);
          final Date _tmpTimeCreated;
          _tmpTimeCreated = DateConverter.INSTANCE.toDate(_tmp_1);
          final boolean _tmpIsFolder;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsFolder);
          _tmpIsFolder = _tmp_2 != 0;
          final String _tmpRawUrl;
          if (_cursor.isNull(_cursorIndexOfRawUrl)) {
            _tmpRawUrl = null;
          } else {
            _tmpRawUrl = _cursor.getString(_cursorIndexOfRawUrl);
          }
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final long _tmpFaviconId;
          _tmpFaviconId = _cursor.getLong(_cursorIndexOfFaviconId);
          final String _tmpIdString_1;
          if (_cursor.isNull(_cursorIndexOfIdString)) {
            _tmpIdString_1 = null;
          } else {
            _tmpIdString_1 = _cursor.getString(_cursorIndexOfIdString);
          }
          final String _tmpFaviconUrl;
          if (_cursor.isNull(_cursorIndexOfFaviconUrl)) {
            _tmpFaviconUrl = null;
          } else {
            _tmpFaviconUrl = _cursor.getString(_cursorIndexOfFaviconUrl);
          }
          final String _tmpFaviconFilename;
          if (_cursor.isNull(_cursorIndexOfFaviconFilename)) {
            _tmpFaviconFilename = null;
          } else {
            _tmpFaviconFilename = _cursor.getString(_cursorIndexOfFaviconFilename);
          }
          final String _tmpParentIdString;
          if (_cursor.isNull(_cursorIndexOfParentIdString)) {
            _tmpParentIdString = null;
          } else {
            _tmpParentIdString = _cursor.getString(_cursorIndexOfParentIdString);
          }
          final long _tmpParentId;
          _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
          final String _tmpClientId;
          if (_cursor.isNull(_cursorIndexOfClientId)) {
            _tmpClientId = null;
          } else {
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
          }
          final boolean _tmpSynced;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
          _tmpSynced = _tmp_3 != 0;
          _tmpBookmark = new SyncingBookmark(_tmpId,_tmpActive,_tmpTimeCreated,_tmpParentId,_tmpIsFolder,_tmpRawUrl,_tmpTitle,_tmpFaviconId,_tmpIdString_1,_tmpClientId,_tmpSynced,_tmpFaviconUrl,_tmpFaviconFilename,_tmpParentIdString);
        }
        final SyncEncryptedEntity _tmpEncrypted;
        if (_cursor.isNull(_cursorIndexOfBId) && _cursor.isNull(_cursorIndexOfSpId) && _cursor.isNull(_cursorIndexOfIdString_1) && _cursor.isNull(_cursorIndexOfClientIdString) && _cursor.isNull(_cursorIndexOfDatatypeId) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpEncrypted = null;
        } else {
          final long _tmpBId;
          _tmpBId = _cursor.getLong(_cursorIndexOfBId);
          final long _tmpSpId;
          _tmpSpId = _cursor.getLong(_cursorIndexOfSpId);
          final String _tmpSeIdString;
          if (_cursor.isNull(_cursorIndexOfIdString_1)) {
            _tmpSeIdString = null;
          } else {
            _tmpSeIdString = _cursor.getString(_cursorIndexOfIdString_1);
          }
          final String _tmpSeClientIdString;
          if (_cursor.isNull(_cursorIndexOfClientIdString)) {
            _tmpSeClientIdString = null;
          } else {
            _tmpSeClientIdString = _cursor.getString(_cursorIndexOfClientIdString);
          }
          final int _tmpSeDatatypeId;
          _tmpSeDatatypeId = _cursor.getInt(_cursorIndexOfDatatypeId);
          final byte[] _tmpSeData;
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpSeData = null;
          } else {
            _tmpSeData = _cursor.getBlob(_cursorIndexOfData);
          }
          final boolean _tmpSeDeleted;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpSeDeleted = _tmp_4 != 0;
          final long _tmpSeVersion;
          _tmpSeVersion = _cursor.getLong(_cursorIndexOfVersion);
          final Long _tmp_5;
          _tmp_5 = _cursor.getLong(_cursorIndexOfUpdateTime);
          final Date _tmpSeUpdated;
          _tmpSeUpdated = DateConverter.INSTANCE.toDate(_tmp_5);
          _tmpEncrypted = new SyncEncryptedEntity(_tmpBId,_tmpSpId,_tmpSeIdString,_tmpSeClientIdString,_tmpSeDatatypeId,_tmpSeData,_tmpSeDeleted,_tmpSeVersion,_tmpSeUpdated);
        }
        _result = new SyncingBookmarkChange(_tmpEncrypted,_tmpBookmark,_tmpParentIsSynced,_tmpOperationState);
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
   * Returns the unsynced history rows of the zone whose sync profile _id equals the bound value.
   * Each row is wrapped in a SyncingHistoryChange.
   */
  @Override
  public final List<SyncingHistoryChange> getChangedHistoryItems(final long targetZoneId) {
    // The WHERE on SP._id drops history rows whose zone has no profile, even though the join is
    // written as an outer join. ZH.synced = 0 keeps only rows not yet marked synced.
    final String _sql = "SELECT zone_id, url, title, favicon_id, last_access_time, id_string, client_id_string, synced, ZH._id, ZH.active, ZH.cr_time, SP._id, SP.active, SP.cr_time FROM zone_history ZH LEFT OUTER JOIN sync_profile SP ON (ZH.zone_id = SP.target_zone_id) WHERE SP._id = ? AND ZH.synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetZoneId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SyncingHistoryChange> _result = new ArrayList<SyncingHistoryChange>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SyncingHistoryChange _item;
        final ZoneHistoryEntity _tmpEntity;
        final long _tmpZoneId;
        // Columns are read by position from the explicit select list, from zone_id at 0 through
        // ZH.cr_time at 10.
        _tmpZoneId = _cursor.getLong(0);
        final String _tmpUrl;
        if (_cursor.isNull(1)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(1);
        }
        final String _tmpTitle;
        if (_cursor.isNull(2)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(2);
        }
        final long _tmpFaviconId;
        _tmpFaviconId = _cursor.getLong(3);
        final Long _tmp;
        _tmp = _cursor.getLong(4);
        final Date _tmpLastAccessTime;
        _tmpLastAccessTime = DateConverter.INSTANCE.toDate(_tmp);
        final String _tmpIdString;
        if (_cursor.isNull(5)) {
          _tmpIdString = null;
        } else {
          _tmpIdString = _cursor.getString(5);
        }
        final String _tmpClientId;
        if (_cursor.isNull(6)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getString(6);
        }
        final boolean _tmpSynced;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(7);
        _tmpSynced = _tmp_1 != 0;
        final long _tmpId;
        _tmpId = _cursor.getLong(8);
        final byte _tmpActive;
        _tmpActive = (byte) (_cursor.getShort(9));
        final Date _tmpCreationDate;
        final Long _tmp_2;
        _tmp_2 = _cursor.getLong(10);
        _tmpCreationDate = DateConverter.INSTANCE.toDate(_tmp_2);
        _tmpEntity = new ZoneHistoryEntity(_tmpId,_tmpActive,_tmpCreationDate,_tmpZoneId,_tmpUrl,_tmpTitle,_tmpFaviconId,_tmpLastAccessTime,_tmpIdString,_tmpClientId,_tmpSynced);
        _item = new SyncingHistoryChange(_tmpEntity);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the unsynced nigori entries of one profile as changes that pair a nigori row with its
   * sync_entities row. It reads the joined rows once to collect entity ids, loads the nigori
   * entities for those ids, then reads the rows again to build the result.
   */
  @Override
  public final List<SyncingNigoriChange> getChangedNigoris(final long targetZoneId) {
    // SN.synced = 0 selects pending nigori rows, and SE.sp_id = ? limits them to the bound profile
    // id. Rows without a matching entity have a NULL sp_id and drop out.
    final String _sql = "SELECT SN.id_string, SN.client_id_string, _id, sp_id, SE.id_string, SE.client_id_string, datatype_id, data, deleted, version, update_time FROM sync_nigori SN LEFT OUTER JOIN sync_entities SE ON (SE._id = SN.entity_id) WHERE SE.sp_id = ? AND SN.synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetZoneId);
    __db.assertNotSuspendingTransaction();
    // The transaction keeps the joined read and the follow-up nigori fetch consistent with each
    // other.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Indices are fixed to the select list order: 0 and 1 are the nigori id strings, 2 is
        // SE._id, 3 is sp_id, and 6 to 10 are the remaining entity columns.
        final int _cursorIndexOfIdString = 0;
        final int _cursorIndexOfCLientId = 1;
        final int _cursorIndexOfId = 2;
        final int _cursorIndexOfSyncProfileId = 3;
        final int _cursorIndexOfDatatypeId = 6;
        final int _cursorIndexOfData = 7;
        final int _cursorIndexOfDeleted = 8;
        final int _cursorIndexOfVersion = 9;
        final int _cursorIndexOfUpdateTime = 10;
        // Keys are sync_entities _id values mapped to null placeholders. The fetcher replaces each
        // null with the nigori row whose entity_id matches.
        final LongSparseArray<SyncNigoriEntity> _collection = new LongSparseArray<SyncNigoriEntity>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            _collection.put(_cursor.getLong(_cursorIndexOfId), null);
          }
        }
        _cursor.moveToPosition(-1);
        // After this call, a key that still maps to null has no sync_nigori row for that entity.
        __fetchRelationshipsync_nigoriByEntityIdAscomTentaAndroidSyncEntitiesSyncNigoriEntity(_collection);
        // The cursor was rewound above, so this second pass sees every joined row again, in the
        // same order as the first.
        final List<SyncingNigoriChange> _result = new ArrayList<SyncingNigoriChange>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final SyncingNigoriChange _item_2;
          final SyncEncryptedEntity _tmpEntity;
          // The encrypted entity is null only when all nine of the columns read here are NULL.
          if (_cursor.isNull(_cursorIndexOfIdString) && _cursor.isNull(_cursorIndexOfCLientId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSyncProfileId) && _cursor.isNull(_cursorIndexOfDatatypeId) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfUpdateTime)) {
            _tmpEntity = null;
          } else {
            final String _tmpIdString;
            if (_cursor.isNull(_cursorIndexOfIdString)) {
              _tmpIdString = null;
            } else {
              _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
            }
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfCLientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfCLientId);
            }
            final long _tmpSpId;
            // The entity's first two arguments come from position 2 (SE._id) and position 3
            // (sp_id), and its id strings come from positions 0 and 1.
            _tmpSpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSeSyncProfileId;
            _tmpSeSyncProfileId = _cursor.getLong(_cursorIndexOfSyncProfileId);
            final int _tmpSeDatatypeId;
            _tmpSeDatatypeId = _cursor.getInt(_cursorIndexOfDatatypeId);
            final byte[] _tmpSeData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpSeData = null;
            } else {
              _tmpSeData = _cursor.getBlob(_cursorIndexOfData);
            }
            final boolean _tmpSeDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpSeDeleted = _tmp != 0;
            final long _tmpSeVersion;
            _tmpSeVersion = _cursor.getLong(_cursorIndexOfVersion);
            final Long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Date _tmpSeUpdatedDate;
            _tmpSeUpdatedDate = DateConverter.INSTANCE.toDate(_tmp_1);
            _tmpEntity = new SyncEncryptedEntity(_tmpSpId,_tmpSeSyncProfileId,_tmpIdString,_tmpClientId,_tmpSeDatatypeId,_tmpSeData,_tmpSeDeleted,_tmpSeVersion,_tmpSeUpdatedDate);
          }
          final SyncNigoriEntity _tmpNigoriEntity;
          // A NULL SE._id gives no nigori. Otherwise the entry the fetcher filled in is used, and
          // it may still be null.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            _tmpNigoriEntity = _collection.get(_cursor.getLong(_cursorIndexOfId));
          } else {
            _tmpNigoriEntity = null;
          }
          // The nigori is passed through the constructor, and the encrypted entity is attached
          // afterwards with setEntity.
          _item_2 = new SyncingNigoriChange(_tmpNigoriEntity);
          _item_2.setEntity(_tmpEntity);
          _result.add(_item_2);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fills each profile's list of SyncFlagEntity from sync_flags by sp_id. The map's lists are
   * shared objects, so appending to them is how results reach the caller. An empty map does
   * nothing.
   */
  public final void __fetchRelationshipsync_flagsAscomTentaAndroidSyncEntitiesSyncFlagEntity(
      @NonNull final LongSparseArray<ArrayList<SyncFlagEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks of the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Keys are copied into chunks of at most MAX_BIND_PARAMETER_CNT, and each chunk is fetched
      // by a recursive call. With Room's limit of 999, 2100 keys go out as 999, 999 and 102. A
      // chunk holds the same list objects, so no copy-back is needed.
      LongSparseArray<ArrayList<SyncFlagEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<SyncFlagEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsync_flagsAscomTentaAndroidSyncEntitiesSyncFlagEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SyncFlagEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the final partial chunk. This is skipped when the key count was an exact multiple of
      // the limit.
      if (_tmpIndex > 0) {
        __fetchRelationshipsync_flagsAscomTentaAndroidSyncEntitiesSyncFlagEntity(_tmpInnerMap);
      }
      return;
    }
    // Builds a SELECT ending in WHERE sp_id IN (?,?,...) with one placeholder per key, so three
    // keys give IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `sp_id`,`datatype_id`,`enabled` FROM `sync_flags` WHERE `sp_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys bind in the map's ascending key order. The order only has to line up with the
    // placeholders and does not affect which rows come back.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If sp_id is absent from the result, no row can be matched to a parent, so the lists stay
      // as they were.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sp_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfSyncProfileId = 0;
      final int _cursorIndexOfDatatypeId = 1;
      final int _cursorIndexOfEnabled = 2;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose sp_id is not a requested key are skipped. A profile with several flags gets
        // all of them appended to its one list.
        final ArrayList<SyncFlagEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SyncFlagEntity _item_1;
          final long _tmpSyncProfileId;
          _tmpSyncProfileId = _cursor.getLong(_cursorIndexOfSyncProfileId);
          final int _tmpDatatypeId;
          _tmpDatatypeId = _cursor.getInt(_cursorIndexOfDatatypeId);
          final boolean _tmpEnabled;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfEnabled);
          _tmpEnabled = _tmp != 0;
          _item_1 = new SyncFlagEntity(_tmpSyncProfileId,_tmpDatatypeId,_tmpEnabled);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same chunked IN-query pattern for sync_markers. Each requested profile's list receives all of
   * its marker rows.
   */
  public final void __fetchRelationshipsync_markersAscomTentaAndroidSyncEntitiesSyncMarkerEntity(
      @NonNull final LongSparseArray<ArrayList<SyncMarkerEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks of the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<SyncMarkerEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<SyncMarkerEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsync_markersAscomTentaAndroidSyncEntitiesSyncMarkerEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SyncMarkerEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipsync_markersAscomTentaAndroidSyncEntitiesSyncMarkerEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `sp_id`,`datatype_id`,`token` FROM `sync_markers` WHERE `sp_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sp_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfSyncProfileId = 0;
      final int _cursorIndexOfDatatypeId = 1;
      final int _cursorIndexOfToken = 2;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<SyncMarkerEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SyncMarkerEntity _item_1;
          final long _tmpSyncProfileId;
          _tmpSyncProfileId = _cursor.getLong(_cursorIndexOfSyncProfileId);
          final int _tmpDatatypeId;
          _tmpDatatypeId = _cursor.getInt(_cursorIndexOfDatatypeId);
          final byte[] _tmpToken;
          // token stays null for a NULL column instead of becoming an empty array.
          if (_cursor.isNull(_cursorIndexOfToken)) {
            _tmpToken = null;
          } else {
            _tmpToken = _cursor.getBlob(_cursorIndexOfToken);
          }
          _item_1 = new SyncMarkerEntity(_tmpSyncProfileId,_tmpDatatypeId,_tmpToken);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same pattern for sync_entities. Every encrypted row of each requested profile, with all nine
   * columns, is appended to that profile's list.
   */
  public final void __fetchRelationshipsync_entitiesAscomTentaAndroidSyncEntitiesSyncEncryptedEntity(
      @NonNull final LongSparseArray<ArrayList<SyncEncryptedEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks of the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<SyncEncryptedEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<SyncEncryptedEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsync_entitiesAscomTentaAndroidSyncEntitiesSyncEncryptedEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SyncEncryptedEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipsync_entitiesAscomTentaAndroidSyncEntitiesSyncEncryptedEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `_id`,`sp_id`,`id_string`,`client_id_string`,`datatype_id`,`data`,`deleted`,`version`,`update_time` FROM `sync_entities` WHERE `sp_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key lookup is by name with a -1 escape, as in the flag and marker fetchers.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sp_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfSyncProfileId = 1;
      final int _cursorIndexOfIdString = 2;
      final int _cursorIndexOfCLientId = 3;
      final int _cursorIndexOfDatatypeId = 4;
      final int _cursorIndexOfData = 5;
      final int _cursorIndexOfDeleted = 6;
      final int _cursorIndexOfVersion = 7;
      final int _cursorIndexOfUpdateTime = 8;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<SyncEncryptedEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SyncEncryptedEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpSyncProfileId;
          _tmpSyncProfileId = _cursor.getLong(_cursorIndexOfSyncProfileId);
          final String _tmpIdString;
          if (_cursor.isNull(_cursorIndexOfIdString)) {
            _tmpIdString = null;
          } else {
            _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
          }
          final String _tmpCLientId;
          if (_cursor.isNull(_cursorIndexOfCLientId)) {
            _tmpCLientId = null;
          } else {
            _tmpCLientId = _cursor.getString(_cursorIndexOfCLientId);
          }
          final int _tmpDatatypeId;
          _tmpDatatypeId = _cursor.getInt(_cursorIndexOfDatatypeId);
          final byte[] _tmpData;
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _cursor.getBlob(_cursorIndexOfData);
          }
          final boolean _tmpDeleted;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp != 0;
          final long _tmpVersion;
          _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
          final Long _tmp_1;
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateTime);
          final Date _tmpLastUpdate;
          _tmpLastUpdate = DateConverter.INSTANCE.toDate(_tmp_1);
          _item_1 = new SyncEncryptedEntity(_tmpId,_tmpSyncProfileId,_tmpIdString,_tmpCLientId,_tmpDatatypeId,_tmpData,_tmpDeleted,_tmpVersion,_tmpLastUpdate);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Collects nigori rows per profile by going through sync_entities. A nigori belongs to profile P
   * when the sync_entities row it points to has sp_id P.
   */
  public final void __fetchRelationshipsync_nigoriAscomTentaAndroidSyncEntitiesSyncNigoriEntity(
      @NonNull final LongSparseArray<ArrayList<SyncNigoriEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks of the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<SyncNigoriEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<SyncNigoriEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsync_nigoriAscomTentaAndroidSyncEntitiesSyncNigoriEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SyncNigoriEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipsync_nigoriAscomTentaAndroidSyncEntitiesSyncNigoriEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The INNER JOIN drops nigori rows whose entity_id has no sync_entities row, as well as
    // entities without nigori. The extra last column is the junction's sp_id, which serves as the
    // map key.
    _stringBuilder.append("SELECT `sync_nigori`.`entity_id` AS `entity_id`,`sync_nigori`.`key_name` AS `key_name`,`sync_nigori`.`passphrase_type` AS `passphrase_type`,`sync_nigori`.`passphrase` AS `passphrase`,`sync_nigori`.`salt` AS `salt`,`sync_nigori`.`id_string` AS `id_string`,`sync_nigori`.`client_id_string` AS `client_id_string`,`sync_nigori`.`synced` AS `synced`,`sync_nigori`.`migration_time` AS `migration_time`,_junction.`sp_id` FROM `sync_entities` AS _junction INNER JOIN `sync_nigori` ON (_junction.`_id` = `sync_nigori`.`entity_id`) WHERE _junction.`sp_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.sp_id
      final int _itemKeyIndex = 9;
      // The key sits at fixed position 9, after the nine nigori columns at 0 to 8, so no name
      // lookup or -1 check is needed.
      final int _cursorIndexOfSyncProfileId = 0;
      final int _cursorIndexOfKeyName = 1;
      final int _cursorIndexOfPassphraseType = 2;
      final int _cursorIndexOfPassphrase = 3;
      final int _cursorIndexOfSalt = 4;
      final int _cursorIndexOfIdString = 5;
      final int _cursorIndexOfClientId = 6;
      final int _cursorIndexOfSynced = 7;
      final int _cursorIndexOfMigrationTime = 8;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<SyncNigoriEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SyncNigoriEntity _item_1;
          final long _tmpSyncProfileId;
          _tmpSyncProfileId = _cursor.getLong(_cursorIndexOfSyncProfileId);
          final String _tmpKeyName;
          if (_cursor.isNull(_cursorIndexOfKeyName)) {
            _tmpKeyName = null;
          } else {
            _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
          }
          final int _tmpPassphraseType;
          _tmpPassphraseType = _cursor.getInt(_cursorIndexOfPassphraseType);
          final byte[] _tmpPassphrase;
          if (_cursor.isNull(_cursorIndexOfPassphrase)) {
            _tmpPassphrase = null;
          } else {
            _tmpPassphrase = _cursor.getBlob(_cursorIndexOfPassphrase);
          }
          final byte[] _tmpSalt;
          if (_cursor.isNull(_cursorIndexOfSalt)) {
            _tmpSalt = null;
          } else {
            _tmpSalt = _cursor.getBlob(_cursorIndexOfSalt);
          }
          final String _tmpIdString;
          if (_cursor.isNull(_cursorIndexOfIdString)) {
            _tmpIdString = null;
          } else {
            _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
          }
          final String _tmpClientId;
          if (_cursor.isNull(_cursorIndexOfClientId)) {
            _tmpClientId = null;
          } else {
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
          }
          final boolean _tmpSynced;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSynced);
          _tmpSynced = _tmp != 0;
          final Long _tmp_1;
          _tmp_1 = _cursor.getLong(_cursorIndexOfMigrationTime);
          final Date _tmpTimeOfMigration;
          _tmpTimeOfMigration = DateConverter.INSTANCE.toDate(_tmp_1);
          _item_1 = new SyncNigoriEntity(_tmpSyncProfileId,_tmpKeyName,_tmpPassphraseType,_tmpPassphrase,_tmpSalt,_tmpIdString,_tmpClientId,_tmpSynced,_tmpTimeOfMigration);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills a map from sync_entities _id to its single nigori row, replacing the null placeholders
   * that getChangedNigoris put there. Keys without a matching row keep null.
   */
  public final void __fetchRelationshipsync_nigoriByEntityIdAscomTentaAndroidSyncEntitiesSyncNigoriEntity(
      @NonNull final LongSparseArray<SyncNigoriEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks and copy the results back
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<SyncNigoriEntity> _tmpInnerMap = new LongSparseArray<SyncNigoriEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Chunk maps receive null placeholders rather than the outer values, because results are
        // written as new objects into whichever map is passed in.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsync_nigoriByEntityIdAscomTentaAndroidSyncEntitiesSyncNigoriEntity(_tmpInnerMap);
          // Copies the chunk's filled entries back into the outer map. Each entry here is a fresh
          // object, not a shared list, so without this copy the outer map would keep its null
          // placeholders.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<SyncNigoriEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipsync_nigoriByEntityIdAscomTentaAndroidSyncEntitiesSyncNigoriEntity(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `entity_id`,`key_name`,`passphrase_type`,`passphrase`,`salt`,`id_string`,`client_id_string`,`synced`,`migration_time` FROM `sync_nigori` WHERE `entity_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "entity_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfSyncProfileId = 0;
      final int _cursorIndexOfKeyName = 1;
      final int _cursorIndexOfPassphraseType = 2;
      final int _cursorIndexOfPassphrase = 3;
      final int _cursorIndexOfSalt = 4;
      final int _cursorIndexOfIdString = 5;
      final int _cursorIndexOfClientId = 6;
      final int _cursorIndexOfSynced = 7;
      final int _cursorIndexOfMigrationTime = 8;
      while (_cursor.moveToNext()) {
        // Rows with a NULL entity_id cannot belong to any key and are skipped before the lookup.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Uses containsKey rather than a null check, because every requested key maps to null
          // until it is filled.
          if (_map.containsKey(_tmpKey)) {
            final SyncNigoriEntity _item_1;
            final long _tmpSyncProfileId;
            _tmpSyncProfileId = _cursor.getLong(_cursorIndexOfSyncProfileId);
            final String _tmpKeyName;
            if (_cursor.isNull(_cursorIndexOfKeyName)) {
              _tmpKeyName = null;
            } else {
              _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
            }
            final int _tmpPassphraseType;
            _tmpPassphraseType = _cursor.getInt(_cursorIndexOfPassphraseType);
            final byte[] _tmpPassphrase;
            if (_cursor.isNull(_cursorIndexOfPassphrase)) {
              _tmpPassphrase = null;
            } else {
              _tmpPassphrase = _cursor.getBlob(_cursorIndexOfPassphrase);
            }
            final byte[] _tmpSalt;
            if (_cursor.isNull(_cursorIndexOfSalt)) {
              _tmpSalt = null;
            } else {
              _tmpSalt = _cursor.getBlob(_cursorIndexOfSalt);
            }
            final String _tmpIdString;
            if (_cursor.isNull(_cursorIndexOfIdString)) {
              _tmpIdString = null;
            } else {
              _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
            }
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            }
            final boolean _tmpSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp != 0;
            final Long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfMigrationTime);
            final Date _tmpTimeOfMigration;
            _tmpTimeOfMigration = DateConverter.INSTANCE.toDate(_tmp_1);
            _item_1 = new SyncNigoriEntity(_tmpSyncProfileId,_tmpKeyName,_tmpPassphraseType,_tmpPassphrase,_tmpSalt,_tmpIdString,_tmpClientId,_tmpSynced,_tmpTimeOfMigration);
            // If several nigori rows share an entity_id, each put overwrites the previous one, so
            // the last row read wins.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each profile's bookmark list from sync_bookmarks_view. A view row is linked to a profile
   * when a sync_entities row of that profile has the same id_string.
   */
  public final void __fetchRelationshipsync_bookmarks_viewAscomTentaAndroidSyncModelsSyncingBookmark(
      @NonNull final LongSparseArray<ArrayList<SyncingBookmark>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks of the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<SyncingBookmark>> _tmpInnerMap = new LongSparseArray<ArrayList<SyncingBookmark>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsync_bookmarks_viewAscomTentaAndroidSyncModelsSyncingBookmark(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SyncingBookmark>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipsync_bookmarks_viewAscomTentaAndroidSyncModelsSyncingBookmark(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // A view row matched by several entities of the same profile is appended once per match. View
    // rows without a matching entity are not returned at all.
    _stringBuilder.append("SELECT `sync_bookmarks_view`.`favicon_url` AS `favicon_url`,`sync_bookmarks_view`.`favicon_filename` AS `favicon_filename`,`sync_bookmarks_view`.`parent_id_string` AS `parent_id_string`,`sync_bookmarks_view`.`parent_id` AS `parent_id`,`sync_bookmarks_view`.`is_folder` AS `is_folder`,`sync_bookmarks_view`.`url` AS `url`,`sync_bookmarks_view`.`title` AS `title`,`sync_bookmarks_view`.`favicon_id` AS `favicon_id`,`sync_bookmarks_view`.`id_string` AS `id_string`,`sync_bookmarks_view`.`client_id_string` AS `client_id_string`,`sync_bookmarks_view`.`synced` AS `synced`,`sync_bookmarks_view`.`_id` AS `_id`,`sync_bookmarks_view`.`active` AS `active`,`sync_bookmarks_view`.`cr_time` AS `cr_time`,_junction.`sp_id` FROM `sync_entities` AS _junction INNER JOIN `sync_bookmarks_view` ON (_junction.`id_string` = `sync_bookmarks_view`.`id_string`) WHERE _junction.`sp_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.sp_id
      final int _itemKeyIndex = 14;
      // Positions come from the alias list, with the junction sp_id at 14 serving as the key.
      final int _cursorIndexOfFaviconUrl = 0;
      final int _cursorIndexOfFaviconFilename = 1;
      final int _cursorIndexOfParentIdString = 2;
      final int _cursorIndexOfParentId = 3;
      final int _cursorIndexOfIsFolder = 4;
      final int _cursorIndexOfRawUrl = 5;
      final int _cursorIndexOfTitle = 6;
      final int _cursorIndexOfFaviconId = 7;
      final int _cursorIndexOfIdString = 8;
      final int _cursorIndexOfClientId = 9;
      final int _cursorIndexOfSynced = 10;
      final int _cursorIndexOfId = 11;
      final int _cursorIndexOfActive = 12;
      final int _cursorIndexOfCreationTime = 13;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<SyncingBookmark> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SyncingBookmark _item_1;
          final String _tmpFaviconUrl;
          if (_cursor.isNull(_cursorIndexOfFaviconUrl)) {
            _tmpFaviconUrl = null;
          } else {
            _tmpFaviconUrl = _cursor.getString(_cursorIndexOfFaviconUrl);
          }
          final String _tmpFaviconFilename;
          if (_cursor.isNull(_cursorIndexOfFaviconFilename)) {
            _tmpFaviconFilename = null;
          } else {
            _tmpFaviconFilename = _cursor.getString(_cursorIndexOfFaviconFilename);
          }
          final String _tmpParentIdString;
          if (_cursor.isNull(_cursorIndexOfParentIdString)) {
            _tmpParentIdString = null;
          } else {
            _tmpParentIdString = _cursor.getString(_cursorIndexOfParentIdString);
          }
          final long _tmpPosition;
          _tmpPosition = _cursor.getLong(_cursorIndexOfParentId);
          final boolean _tmpIsFolder;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
          _tmpIsFolder = _tmp != 0;
          final String _tmpRawUrl;
          if (_cursor.isNull(_cursorIndexOfRawUrl)) {
            _tmpRawUrl = null;
          } else {
            _tmpRawUrl = _cursor.getString(_cursorIndexOfRawUrl);
          }
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final long _tmpFaviconId;
          _tmpFaviconId = _cursor.getLong(_cursorIndexOfFaviconId);
          final String _tmpIdString;
          if (_cursor.isNull(_cursorIndexOfIdString)) {
            _tmpIdString = null;
          } else {
            _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
          }
          final String _tmpClientId;
          if (_cursor.isNull(_cursorIndexOfClientId)) {
            _tmpClientId = null;
          } else {
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
          }
          final boolean _tmpSynced;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
          _tmpSynced = _tmp_1 != 0;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final byte _tmpActive;
          _tmpActive = (byte) (_cursor.getShort(_cursorIndexOfActive));
          final Long _tmp_2;
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreationTime);
          final Date _tmpTimeCreated;
          _tmpTimeCreated = DateConverter.INSTANCE.toDate(_tmp_2);
          _item_1 = new SyncingBookmark(_tmpId,_tmpActive,_tmpTimeCreated,_tmpPosition,_tmpIsFolder,_tmpRawUrl,_tmpTitle,_tmpFaviconId,_tmpIdString,_tmpClientId,_tmpSynced,_tmpFaviconUrl,_tmpFaviconFilename,_tmpParentIdString);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same junction pattern for zone_history. History rows whose id_string equals that of a
   * sync_entities row of the profile are appended to that profile's list.
   */
  public final void __fetchRelationshipzone_historyAscomTentaAndroidSyncEntitiesZoneHistoryEntity(
      @NonNull final LongSparseArray<ArrayList<ZoneHistoryEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks of the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<ZoneHistoryEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ZoneHistoryEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipzone_historyAscomTentaAndroidSyncEntitiesZoneHistoryEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ZoneHistoryEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipzone_historyAscomTentaAndroidSyncEntitiesZoneHistoryEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `zone_history`.`zone_id` AS `zone_id`,`zone_history`.`url` AS `url`,`zone_history`.`title` AS `title`,`zone_history`.`favicon_id` AS `favicon_id`,`zone_history`.`last_access_time` AS `last_access_time`,`zone_history`.`id_string` AS `id_string`,`zone_history`.`client_id_string` AS `client_id_string`,`zone_history`.`synced` AS `synced`,`zone_history`.`_id` AS `_id`,`zone_history`.`active` AS `active`,`zone_history`.`cr_time` AS `cr_time`,_junction.`sp_id` FROM `sync_entities` AS _junction INNER JOIN `zone_history` ON (_junction.`id_string` = `zone_history`.`id_string`) WHERE _junction.`sp_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.sp_id
      final int _itemKeyIndex = 11;
      // zone_id at position 0 is read into the variable named for a profile id and passed as the
      // entity's fourth argument, as getHistoryItems does.
      final int _cursorIndexOfSyncProfileId = 0;
      final int _cursorIndexOfRawUrl = 1;
      final int _cursorIndexOfTitle = 2;
      final int _cursorIndexOfFaviconId = 3;
      final int _cursorIndexOfLastAccessTime = 4;
      final int _cursorIndexOfIdString = 5;
      final int _cursorIndexOfClientId = 6;
      final int _cursorIndexOfSynced = 7;
      final int _cursorIndexOfId = 8;
      final int _cursorIndexOfActive = 9;
      final int _cursorIndexOfCreationTime = 10;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<ZoneHistoryEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ZoneHistoryEntity _item_1;
          final long _tmpSyncProfileId;
          _tmpSyncProfileId = _cursor.getLong(_cursorIndexOfSyncProfileId);
          final String _tmpRawUrl;
          if (_cursor.isNull(_cursorIndexOfRawUrl)) {
            _tmpRawUrl = null;
          } else {
            _tmpRawUrl = _cursor.getString(_cursorIndexOfRawUrl);
          }
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final long _tmpFaviconId;
          _tmpFaviconId = _cursor.getLong(_cursorIndexOfFaviconId);
          final Long _tmp;
          _tmp = _cursor.getLong(_cursorIndexOfLastAccessTime);
          final Date _tmpLastAccessTime;
          _tmpLastAccessTime = DateConverter.INSTANCE.toDate(_tmp);
          final String _tmpIdString;
          if (_cursor.isNull(_cursorIndexOfIdString)) {
            _tmpIdString = null;
          } else {
            _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
          }
          final String _tmpClientId;
          if (_cursor.isNull(_cursorIndexOfClientId)) {
            _tmpClientId = null;
          } else {
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
          }
          final boolean _tmpSynced;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
          _tmpSynced = _tmp_1 != 0;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final byte _tmpActive;
          _tmpActive = (byte) (_cursor.getShort(_cursorIndexOfActive));
          final Long _tmp_2;
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreationTime);
          final Date _tmpCreationTime;
          _tmpCreationTime = DateConverter.INSTANCE.toDate(_tmp_2);
          _item_1 = new ZoneHistoryEntity(_tmpId,_tmpActive,_tmpCreationTime,_tmpSyncProfileId,_tmpRawUrl,_tmpTitle,_tmpFaviconId,_tmpLastAccessTime,_tmpIdString,_tmpClientId,_tmpSynced);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns an empty list. DateConverter is called directly through its INSTANCE field, so the
   * database has no converter objects to supply to this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
