/*
 * Implements MetaFsDao on a Room database, reading and writing the metafs_logs table and the
 * downloads_view view. Fixed-shape writes reuse shared compiled statements that the constructor
 * builds once. Each one is acquired, bound by position, run inside a transaction and released in a
 * finally block, while inserts go through upsertion adapters. Queries that filter on int arrays
 * build their SQL at call time with one placeholder per array element, so every bind index after
 * such a list is shifted by that list's length. Blocking methods assert they are not inside a
 * suspending transaction; the Continuation methods run through CoroutinesRoom.execute, and the
 * Flow methods re-run their query whenever a watched table is invalidated.
 */
package com.torbelix.android.metafs.repo.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.metafs.repo.entities.MetaFsDownloadEntity;
import com.torbelix.android.metafs.repo.entities.MetaFsLogEntity;
import com.torbelix.android.metafs.repo.models.MetaFsDownload;
import com.torbelix.android.metafs.repo.models.MetaFsDownloadCounter;
import com.torbelix.android.metafs.repo.models.MetaFsLog;
import com.torbelix.android.repo.DateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every statement and adapter below is created against the same RoomDatabase passed to the
 * constructor, so all methods share one handle and its transaction state.
 */
@SuppressWarnings("unchecked")
public final class MetaFsDao_Impl extends MetaFsDao {
  /**
   * Used for transactions, queries and invalidation tracking; the coroutine and Flow callables
   * reach it through this outer field.
   */
  public final RoomDatabase db;

  /**
   * Bound by removeRecents with five positional arguments: operation type, local flag, the same
   * two again, then the keep count.
   */
  public final SharedSQLiteStatement removeRecentsStatement;

  /**
   * Bound by removeLogs with the local flag first and the prefix string second.
   */
  public final SharedSQLiteStatement removeLogsStatement;

  /**
   * Same two-argument layout as removeLogsStatement, bound by removeLogsLike with a path in the
   * second position.
   */
  public final SharedSQLiteStatement removeLogsLikeStatement;

  /**
   * Takes name, path, local flag and old path, in that order, from renameLogFile.
   */
  public final SharedSQLiteStatement renameLogFileStatement;

  /**
   * Takes old path, operation, new path and local flag, in that order; it is acquired inside the
   * coroutine callable of renameLogPathSync.
   */
  public final SharedSQLiteStatement renameLogPathStatement;

  /**
   * Takes entry id, nullable status and download id, in that order, from updateDownload.
   */
  public final SharedSQLiteStatement updateDownloadStatement;

  /**
   * Pairs an insert adapter with an update adapter so insertLog can upsert one log row and get its
   * id back.
   */
  public final EntityUpsertionAdapter<MetaFsLogEntity> __upsertionAdapterOfMetaFsLogEntity;

  /**
   * Same insert-or-update pairing for download rows, used by insertDownload.
   */
  public final EntityUpsertionAdapter<MetaFsDownloadEntity> __upsertionAdapterOfMetaFsDownloadEntity;

  /**
   * Builds each shared statement and adapter once against the same database, so later calls reuse
   * them instead of preparing new ones per call.
   */
  public MetaFsDao_Impl(final RoomDatabase __db) {
    this.db = __db;
    this.removeRecentsStatement = new RemoveRecentsStatement(__db);
    this.removeLogsStatement = new RemoveLogsStatement(__db);
    this.removeLogsLikeStatement = new RemoveLogsLikeStatement(__db);
    this.renameLogFileStatement = new RenameLogFileStatement(__db);
    this.renameLogPathStatement = new RenameLogPathStatement(__db);
    this.updateDownloadStatement = new UpdateDownloadStatement(__db);
    // Room's upsertion adapter tries the insert first and, on a unique-constraint conflict,
    // applies the update adapter to the same entity; that is how insert-or-update behaviour is
    // obtained.
    this.__upsertionAdapterOfMetaFsLogEntity = new EntityUpsertionAdapter<MetaFsLogEntity>(new MetaFsLogInsertionAdapter(__db), new MetaFsLogUpdateAdapter(__db));
    this.__upsertionAdapterOfMetaFsDownloadEntity = new EntityUpsertionAdapter<MetaFsDownloadEntity>(new MetaFsDownloadInsertionAdapter(__db), new MetaFsDownloadUpdateAdapter(__db));
  }

  /**
   * Deletes log rows chosen by the local flag and a prefix through the shared statement; nothing
   * is returned, so callers cannot learn how many rows were removed.
   */
  @Override
  public void removeLogs(final boolean local, final String prefix) {
    // Fails fast when the calling thread is inside a suspending transaction, where this blocking
    // call must not run.
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.removeLogsStatement.acquire();
    int _argIndex = 1;
    // Booleans are stored as integers, so true binds 1 and false binds 0.
    _stmt.bindLong(_argIndex, local ? 1L : 0L);
    _argIndex = 2;
    // A null prefix is bound as SQL NULL, not as an empty string.
    if (prefix == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, prefix);
    }
    // The outer finally releases the statement even if starting or ending the transaction throws,
    // so the shared statement goes back for reuse on every path.
    try {
      this.db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Marking success before endTransaction commits the delete; if executeUpdateDelete throws,
        // this line is skipped and endTransaction rolls the work back.
        this.db.setTransactionSuccessful();
      } finally {
        this.db.endTransaction();
      }
    } finally {
      this.removeLogsStatement.release(_stmt);
    }
  }

  /**
   * Same flow as removeLogs, with a path in bind position 2; only the shared statement it acquires
   * differs.
   */
  @Override
  public void removeLogsLike(final boolean local, final String path) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.removeLogsLikeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, local ? 1L : 0L);
    _argIndex = 2;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    try {
      this.db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.db.setTransactionSuccessful();
      } finally {
        this.db.endTransaction();
      }
    } finally {
      this.removeLogsLikeStatement.release(_stmt);
    }
  }

  /**
   * Returns the number of rows the shared statement removed, as reported by executeUpdateDelete.
   */
  @Override
  public int removeRecents(final int operationType, final boolean local, final int keep) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.removeRecentsStatement.acquire();
    int _argIndex = 1;
    // operationType and local are bound twice, at positions 1–2 and again at 3–4, because the
    // statement expects each value in two places; binding them once would leave positions 3 and 4
    // without those values.
    _stmt.bindLong(_argIndex, operationType);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, local ? 1L : 0L);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, operationType);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, local ? 1L : 0L);
    _argIndex = 5;
    // keep goes last, at position 5.
    _stmt.bindLong(_argIndex, keep);
    try {
      this.db.beginTransaction();
      try {
        // The count is captured before setTransactionSuccessful so it can be returned from inside
        // the try while the finally still ends the transaction.
        final int _tmpResult = _stmt.executeUpdateDelete();
        this.db.setTransactionSuccessful();
        return _tmpResult;
      } finally {
        this.db.endTransaction();
      }
    } finally {
      this.removeRecentsStatement.release(_stmt);
    }
  }

  /**
   * Rewrites name and path on log rows matched by local flag and old path; the new values are
   * bound before the match keys, so bind order differs from the parameter order.
   */
  @Override
  public void renameLogFile(final boolean local, final String oldPath, final String name,
      final String path) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.renameLogFileStatement.acquire();
    int _argIndex = 1;
    // Each String argument binds NULL when null; the primitive flag cannot be null.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, local ? 1L : 0L);
    _argIndex = 4;
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    try {
      this.db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.db.setTransactionSuccessful();
      } finally {
        this.db.endTransaction();
      }
    } finally {
      this.renameLogFileStatement.release(_stmt);
    }
  }

  /**
   * Suspending variant: CoroutinesRoom.execute with inTransaction true runs the callable inside a
   * Room transaction and resumes $completion with Unit, and the Object return follows the Kotlin
   * suspend-function calling convention.
   */
  @Override
  public Object renameLogPathSync(final String oldPath, final int operation,
      final String newPath, final boolean local, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // No assertNotSuspendingTransaction here, because this body already runs inside the
        // transaction that execute opens.
        final SupportSQLiteStatement _stmt = renameLogPathStatement.acquire();
        int _argIndex = 1;
        if (oldPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, oldPath);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, operation);
        _argIndex = 3;
        if (newPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, newPath);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, local ? 1L : 0L);
        // This begin nests inside the outer transaction opened by execute; the database commit
        // happens only when the outermost transaction ends successfully.
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          renameLogPathStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns the row count from executeUpdateDelete; downloadStatus is a boxed Integer so that a
   * null value can be bound as SQL NULL.
   */
  @Override
  public int updateDownload(final long downloadId, final long entryId, final Integer downloadStatus) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.updateDownloadStatement.acquire();
    int _argIndex = 1;
    // entryId is bound first and downloadId last, the reverse of the parameter order.
    _stmt.bindLong(_argIndex, entryId);
    _argIndex = 2;
    if (downloadStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, downloadStatus);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, downloadId);
    try {
      this.db.beginTransaction();
      try {
        final int _tmpResult = _stmt.executeUpdateDelete();
        this.db.setTransactionSuccessful();
        return _tmpResult;
      } finally {
        this.db.endTransaction();
      }
    } finally {
      this.updateDownloadStatement.release(_stmt);
    }
  }

  /**
   * Builds the SQL on each call because the IN list length follows statuses.length; it returns the
   * first column of the single result row, or 0 if no row comes back.
   */
  @Override
  public int countLogs(final int operation, final int[] statuses, final boolean local) {
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT");
    _sb.append(" ");
    _sb.append("COUNT(*) FROM metafs_logs WHERE operation_type");
    _sb.append(" ");
    _sb.append("=");
    _sb.append(" ");
    _sb.append("?");
    _sb.append(" ");
    _sb.append("AND operation_status IN (");
    // With statuses {2, 3} the text becomes "... operation_type = ? AND operation_status IN (?,?)
    // AND local = ?", which has four placeholders; an empty array gives an empty IN list, which in
    // SQLite matches no row.
    final int _inputSize = statuses.length;
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    _sb.append(" ");
    _sb.append("AND local");
    _sb.append(" ");
    _sb.append("=");
    _sb.append(" ");
    _sb.append("?");
    final String _sql = _sb.toString();
    // One slot for operation, one per status and one for local; RoomSQLiteQuery.acquire takes a
    // pooled query object sized for this count.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, operation);
    _argIndex = 2;
    for (final int _item : statuses) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Set explicitly to 2 + size, which is where the loop stopped: with two statuses, local binds
    // at position 4.
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, local ? 1L : 0L);
    // The assertion comes after binding but before any database access, so misuse throws before a
    // cursor is opened.
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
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
      // The cursor is closed first, then the RoomSQLiteQuery goes back to Room's pool for later
      // calls.
      _statement.release();
    }
  }

  /**
   * Returns the log row with the given _id, or null when none matches.
   */
  @Override
  public MetaFsLog getMetaFsLog(final long id) {
    // cr_time is aliased to log_time, and the select-list order fixes the hard-coded cursor
    // indices below, so reordering the list means changing those indices too.
    final String _sql = "SELECT file_name, file_path, local, file_size, operation_status, operation_type, _id, cr_time as log_time FROM metafs_logs WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfFileName = 0;
      final int _cursorIndexOfFilePath = 1;
      final int _cursorIndexOfLocal = 2;
      final int _cursorIndexOfFileSize = 3;
      final int _cursorIndexOfOperationStatus = 4;
      final int _cursorIndexOfOperationType = 5;
      final int _cursorIndexOfId = 6;
      final int _cursorIndexOfTime = 7;
      final MetaFsLog _result;
      if (_cursor.moveToFirst()) {
        final String _tmpFileName;
        // String columns are checked with isNull first, so a SQL NULL becomes a Java null rather
        // than going through getString.
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final boolean _tmpLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocal);
        // The local column is read as an int, and any nonzero value maps to true.
        _tmpLocal = _tmp != 0;
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final int _tmpOperationStatus;
        _tmpOperationStatus = _cursor.getInt(_cursorIndexOfOperationStatus);
        final int _tmpOperationType;
        _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Date _tmpLogTime;
        final Long _tmpTime;
        // The stored time is read as a long and turned into a Date by the shared DateConverter.
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _tmpLogTime = DateConverter.INSTANCE.toDate(_tmpTime);
        // The constructor takes id first, whereas _id is column 6 in the select list.
        _result = new MetaFsLog(_tmpId,_tmpFileName,_tmpFilePath,_tmpLocal,_tmpFileSize,_tmpOperationStatus,_tmpOperationType,_tmpLogTime);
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
   * Upserts one download entity inside a transaction; nothing is returned, so the row id is not
   * available from this call.
   */
  @Override
  public final void insertDownload(final MetaFsDownloadEntity download) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.__upsertionAdapterOfMetaFsDownloadEntity.upsert(download);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  /**
   * Like insertDownload, but returns the id from upsertAndReturnId; the upsert is committed by
   * setTransactionSuccessful before the finally ends the transaction.
   */
  @Override
  public long insertLog(final MetaFsLogEntity entry) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      final long _tmpResult = this.__upsertionAdapterOfMetaFsLogEntity.upsertAndReturnId(entry);
      this.db.setTransactionSuccessful();
      return _tmpResult;
    } finally {
      this.db.endTransaction();
    }
  }

  /**
   * Emits a MetaFsDownloadCounter with two counts over rows that have the given operation and
   * local flag: rows whose status is in pending0 give progress, and rows whose status is in
   * pending1 give complete. The statement is bound once here and re-run by the Flow on each
   * invalidation.
   */
  @Override
  public Flow<MetaFsDownloadCounter> loadDownloadCounter(final int operation, final int[] pending0, final int[] pending1, final boolean local) {
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT");
    _sb.append(" ");
    // COUNT skips the NULL that the CASE yields for non-matching rows, so each column counts only
    // the rows in its own status set.
    _sb.append("COALESCE(COUNT(CASE WHEN operation_status IN (");
    final int _inputSize = pending0.length;
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(") THEN _id END),0) AS progress,");
    _sb.append(" ");
    _sb.append("COALESCE(COUNT(CASE WHEN operation_status IN (");
    final int _inputSize_1 = pending1.length;
    StringUtil.appendPlaceholders(_sb, _inputSize_1);
    _sb.append(") THEN _id END),0) AS complete");
    _sb.append(" ");
    _sb.append("FROM metafs_logs WHERE operation_type");
    _sb.append(" ");
    _sb.append("=");
    _sb.append(" ");
    _sb.append("?");
    _sb.append(" ");
    _sb.append("AND local");
    _sb.append(" ");
    _sb.append("=");
    _sb.append(" ");
    _sb.append("?");
    final String _sql = _sb.toString();
    // With pending0 {1,2} and pending1 {3}, the progress statuses bind at 1–2, complete at 3,
    // operation at 4 and local at 5, five arguments in all.
    final int _argCount = _inputSize + _inputSize_1 + 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (final int _item : pending0) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Here the IN lists come first in the SQL, so operation and local are bound after both lists
    // instead of before them.
    _argIndex = 1 + _inputSize;
    for (final int _item_1 : pending1) {
      _statement.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + _inputSize_1;
    _statement.bindLong(_argIndex, operation);
    _argIndex = 2 + _inputSize + _inputSize_1;
    _statement.bindLong(_argIndex, local ? 1L : 0L);
    // createFlow with inTransaction false runs the callable outside a transaction and runs it
    // again whenever Room's invalidation tracker reports a change to metafs_logs.
    return CoroutinesRoom.createFlow(this.db, false, new String[]{"metafs_logs"}, new Callable<MetaFsDownloadCounter>() {
      @Override
      public MetaFsDownloadCounter call() {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfProgress = 0;
          final int _cursorIndexOfComplete = 1;
          final MetaFsDownloadCounter _result;
          if (_cursor.moveToFirst()) {
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpComplete;
            _tmpComplete = _cursor.getInt(_cursorIndexOfComplete);
            _result = new MetaFsDownloadCounter(_tmpProgress,_tmpComplete);
          } else {
            // An aggregate query without GROUP BY yields one row in SQLite, so each run builds a
            // counter from that row.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every re-run of the callable shares one query object, so it is released only when the
      // callable itself is finalized rather than after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Flow counterpart of getDownloads, with the same SQL, bindings and row mapping, re-run when
   * downloads_view is reported invalidated.
   */
  @Override
  public Flow<List<MetaFsDownload>> loadDownloads(final int operation, final int[] statuses) {
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT");
    _sb.append(" ");
    _sb.append("_id, download_time, url, cookie, zone_id, origin, total_size, validator, l__id, l_file_name, l_file_path, l_local, l_file_size, l_operation_status, l_operation_type, l_log_time FROM downloads_view WHERE l_operation_type");
    _sb.append(" ");
    _sb.append("=");
    _sb.append(" ");
    _sb.append("?");
    _sb.append(" ");
    _sb.append("AND l_operation_status IN (");
    final int _inputSize = statuses.length;
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    _sb.append(" ");
    // Rows are ordered by the download _id, not by the log time.
    _sb.append("ORDER BY _id;");
    final String _sql = _sb.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, operation);
    _argIndex = 2;
    for (final int _item : statuses) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The watched name is the view, so re-emission relies on Room tracking changes to the tables
    // behind it.
    return CoroutinesRoom.createFlow(this.db, false, new String[]{"downloads_view"}, new Callable<List<MetaFsDownload>>() {
      @Override
      public List<MetaFsDownload> call() {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfDownloadTime = 1;
          final int _cursorIndexOfUrl = 2;
          final int _cursorIndexOfCookie = 3;
          final int _cursorIndexOfZoneId = 4;
          final int _cursorIndexOfOrigin = 5;
          final int _cursorIndexOfTotalSize = 6;
          final int _cursorIndexOfValidator = 7;
          final int _cursorIndexOfId_1 = 8;
          final int _cursorIndexOfFileName = 9;
          final int _cursorIndexOfFilePath = 10;
          final int _cursorIndexOfLocal = 11;
          final int _cursorIndexOfFileSize = 12;
          final int _cursorIndexOfOperationStatus = 13;
          final int _cursorIndexOfOperationType = 14;
          final int _cursorIndexOfLogTime = 15;
          // Sized from getCount so the list does not need to grow; an empty result yields an empty
          // list, not null.
          final List<MetaFsDownload> _result = new ArrayList<MetaFsDownload>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MetaFsDownload _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Date _tmpDownloadTime;
            final Long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfDownloadTime);
            _tmpDownloadTime = DateConverter.INSTANCE.toDate(_tmp);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpCookie;
            if (_cursor.isNull(_cursorIndexOfCookie)) {
              _tmpCookie = null;
            } else {
              _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
            }
            final long _tmpZoneId;
            _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            final long _tmpTotalSize;
            _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
            final String _tmpValidator;
            if (_cursor.isNull(_cursorIndexOfValidator)) {
              _tmpValidator = null;
            } else {
              _tmpValidator = _cursor.getString(_cursorIndexOfValidator);
            }
            // Columns 8 to 15 carry the joined log under an l_ prefix and are assembled into a
            // nested MetaFsLog before the download object is built.
            final MetaFsLog _tmpLog;
            final long _tmpId_1;
            _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final boolean _tmpLocal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocal);
            _tmpLocal = _tmp_1 != 0;
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final int _tmpOperationStatus;
            _tmpOperationStatus = _cursor.getInt(_cursorIndexOfOperationStatus);
            final int _tmpOperationType;
            _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
            final Date _tmpLogTime;
            final Long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfLogTime);
            _tmpLogTime = DateConverter.INSTANCE.toDate(_tmp_2);
            _tmpLog = new MetaFsLog(_tmpId_1,_tmpFileName,_tmpFilePath,_tmpLocal,_tmpFileSize,_tmpOperationStatus,_tmpOperationType,_tmpLogTime);
            _item = new MetaFsDownload(_tmpId,_tmpDownloadTime,_tmpUrl,_tmpCookie,_tmpZoneId,_tmpOrigin,_tmpTotalSize,_tmpValidator,_tmpLog);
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
   * Deletes metafs_logs rows with the given operation type and a status in statuses, except the
   * keep newest of them by cr_time, and returns the deleted count through the continuation.
   */
  @Override
  public Object removeDownloadHistory(final int operationType, final int[] statuses, final int keep,
      final Continuation<? super Integer> $completion) {
    // inTransaction true makes Room run the callable inside its own transaction.
    return CoroutinesRoom.execute(this.db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        final StringBuilder _sb = StringUtil.newStringBuilder();
        // The same type-and-status filter appears twice, once for the rows to delete and once in
        // the subquery that picks the ids to spare, so both must receive identical values.
        _sb.append("DELETE FROM metafs_logs WHERE operation_type = ");
        _sb.append("?");
        _sb.append(" AND operation_status IN (");
        final int _inputSize = statuses.length;
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(") AND _id NOT IN (SELECT _id FROM metafs_logs WHERE operation_type = ");
        _sb.append("?");
        _sb.append(" AND operation_status IN (");
        StringUtil.appendPlaceholders(_sb, statuses.length);
        // In SQLite a negative LIMIT means no limit, so keep below zero spares every matching row,
        // while keep 0 spares none.
        _sb.append(") ORDER BY cr_time DESC LIMIT ");
        _sb.append("?");
        _sb.append(")");
        final String _sql = _sb.toString();
        // Compiled on each call rather than shared, because the SQL text changes with
        // statuses.length.
        final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, operationType);
        _argIndex = 2;
        for (final int _item : statuses) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // With statuses {4,5} and keep 10: operationType at 1, statuses at 2–3, operationType
        // again at 4, statuses at 5–6 and keep at 7.
        _argIndex = 2 + _inputSize;
        _stmt.bindLong(_argIndex, operationType);
        _argIndex = 3 + _inputSize;
        for (final int _item_1 : statuses) {
          _stmt.bindLong(_argIndex, _item_1);
          _argIndex++;
        }
        _argIndex = 3 + _inputSize + _inputSize;
        _stmt.bindLong(_argIndex, keep);
        db.beginTransaction();
        try {
          // executeUpdateDelete gives the number of deleted rows, boxed to Integer for the
          // Callable result.
          final Integer _result = _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns the downloads_view row whose _id equals id, mapped with its nested log, or null if
   * there is no such row.
   */
  @Override
  public MetaFsDownload getDownload(final long id) {
    // The column order fixes indices 0 to 15 below; l__id is the log's _id at index 8, separate
    // from the download _id at index 0.
    final String _sql = "SELECT _id, download_time, url, cookie, zone_id, origin, total_size, validator, l__id, l_file_name, l_file_path, l_local, l_file_size, l_operation_status, l_operation_type, l_log_time FROM downloads_view WHERE _id = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfDownloadTime = 1;
      final int _cursorIndexOfUrl = 2;
      final int _cursorIndexOfCookie = 3;
      final int _cursorIndexOfZoneId = 4;
      final int _cursorIndexOfOrigin = 5;
      final int _cursorIndexOfTotalSize = 6;
      final int _cursorIndexOfValidator = 7;
      final int _cursorIndexOfId_1 = 8;
      final int _cursorIndexOfFileName = 9;
      final int _cursorIndexOfFilePath = 10;
      final int _cursorIndexOfLocal = 11;
      final int _cursorIndexOfFileSize = 12;
      final int _cursorIndexOfOperationStatus = 13;
      final int _cursorIndexOfOperationType = 14;
      final int _cursorIndexOfLogTime = 15;
      final MetaFsDownload _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Date _tmpDownloadTime;
        final Long _tmp;
        // download_time is read as a long and converted to a Date through DateConverter, as the
        // log time is at index 15.
        _tmp = _cursor.getLong(_cursorIndexOfDownloadTime);
        _tmpDownloadTime = DateConverter.INSTANCE.toDate(_tmp);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpCookie;
        if (_cursor.isNull(_cursorIndexOfCookie)) {
          _tmpCookie = null;
        } else {
          _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
        }
        final long _tmpZoneId;
        _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final long _tmpTotalSize;
        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        final String _tmpValidator;
        if (_cursor.isNull(_cursorIndexOfValidator)) {
          _tmpValidator = null;
        } else {
          _tmpValidator = _cursor.getString(_cursorIndexOfValidator);
        }
        final MetaFsLog _tmpLog;
        final long _tmpId_1;
        _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final boolean _tmpLocal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLocal);
        _tmpLocal = _tmp_1 != 0;
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final int _tmpOperationStatus;
        _tmpOperationStatus = _cursor.getInt(_cursorIndexOfOperationStatus);
        final int _tmpOperationType;
        _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
        final Date _tmpLogTime;
        final Long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfLogTime);
        _tmpLogTime = DateConverter.INSTANCE.toDate(_tmp_2);
        _tmpLog = new MetaFsLog(_tmpId_1,_tmpFileName,_tmpFilePath,_tmpLocal,_tmpFileSize,_tmpOperationStatus,_tmpOperationType,_tmpLogTime);
        _result = new MetaFsDownload(_tmpId,_tmpDownloadTime,_tmpUrl,_tmpCookie,_tmpZoneId,_tmpOrigin,_tmpTotalSize,_tmpValidator,_tmpLog);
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
   * Blocking list query over downloads_view, filtered by the log's operation type and status set
   * and ordered by _id; it returns an empty list when nothing matches.
   */
  @Override
  public List<MetaFsDownload> getDownloads(final int operation, final int[] statuses) {
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT");
    _sb.append(" ");
    _sb.append("_id, download_time, url, cookie, zone_id, origin, total_size, validator, l__id, l_file_name, l_file_path, l_local, l_file_size, l_operation_status, l_operation_type, l_log_time FROM downloads_view WHERE l_operation_type");
    _sb.append(" ");
    _sb.append("=");
    _sb.append(" ");
    _sb.append("?");
    _sb.append(" ");
    _sb.append("AND l_operation_status IN (");
    final int _inputSize = statuses.length;
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    _sb.append(" ");
    _sb.append("ORDER BY _id;");
    final String _sql = _sb.toString();
    // One slot for operation plus one per status: for statuses {1,2,3} that is four slots, with
    // the statuses at positions 2 to 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, operation);
    _argIndex = 2;
    for (final int _item : statuses) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfDownloadTime = 1;
      final int _cursorIndexOfUrl = 2;
      final int _cursorIndexOfCookie = 3;
      final int _cursorIndexOfZoneId = 4;
      final int _cursorIndexOfOrigin = 5;
      final int _cursorIndexOfTotalSize = 6;
      final int _cursorIndexOfValidator = 7;
      final int _cursorIndexOfId_1 = 8;
      final int _cursorIndexOfFileName = 9;
      final int _cursorIndexOfFilePath = 10;
      final int _cursorIndexOfLocal = 11;
      final int _cursorIndexOfFileSize = 12;
      final int _cursorIndexOfOperationStatus = 13;
      final int _cursorIndexOfOperationType = 14;
      final int _cursorIndexOfLogTime = 15;
      final List<MetaFsDownload> _result = new ArrayList<MetaFsDownload>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MetaFsDownload _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Date _tmpDownloadTime;
        final Long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfDownloadTime);
        _tmpDownloadTime = DateConverter.INSTANCE.toDate(_tmp);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpCookie;
        if (_cursor.isNull(_cursorIndexOfCookie)) {
          _tmpCookie = null;
        } else {
          _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
        }
        final long _tmpZoneId;
        _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final long _tmpTotalSize;
        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        final String _tmpValidator;
        if (_cursor.isNull(_cursorIndexOfValidator)) {
          _tmpValidator = null;
        } else {
          _tmpValidator = _cursor.getString(_cursorIndexOfValidator);
        }
        final MetaFsLog _tmpLog;
        final long _tmpId_1;
        _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final boolean _tmpLocal;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLocal);
        _tmpLocal = _tmp_1 != 0;
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final int _tmpOperationStatus;
        _tmpOperationStatus = _cursor.getInt(_cursorIndexOfOperationStatus);
        final int _tmpOperationType;
        _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
        final Date _tmpLogTime;
        final Long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfLogTime);
        _tmpLogTime = DateConverter.INSTANCE.toDate(_tmp_2);
        _tmpLog = new MetaFsLog(_tmpId_1,_tmpFileName,_tmpFilePath,_tmpLocal,_tmpFileSize,_tmpOperationStatus,_tmpOperationType,_tmpLogTime);
        _item_1 = new MetaFsDownload(_tmpId,_tmpDownloadTime,_tmpUrl,_tmpCookie,_tmpZoneId,_tmpOrigin,_tmpTotalSize,_tmpValidator,_tmpLog);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most limit log rows, newest cr_time first, filtered by operation, a status set and
   * a set of local values taken from pending0.
   */
  @Override
  public List<MetaFsLog> getLogs(final int operation, final int[] statuses, final int[] pending0,
      final int limit) {
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT");
    _sb.append(" ");
    _sb.append("file_name, file_path, local, file_size, operation_status, operation_type, _id, cr_time as log_time FROM metafs_logs WHERE operation_type");
    _sb.append(" ");
    _sb.append("=");
    _sb.append(" ");
    _sb.append("?");
    _sb.append(" ");
    _sb.append("AND operation_status IN (");
    final int _inputSize = statuses.length;
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    _sb.append(" ");
    // The local filter is an IN list rather than an equality test, so passing both 0 and 1 in
    // pending0 selects local and non-local rows together.
    _sb.append("AND local IN (");
    final int _inputSize_1 = pending0.length;
    StringUtil.appendPlaceholders(_sb, _inputSize_1);
    _sb.append(")");
    _sb.append(" ");
    _sb.append("ORDER BY cr_time DESC LIMIT");
    _sb.append(" ");
    _sb.append("?");
    final String _sql = _sb.toString();
    // With statuses {1,2}, pending0 {0,1} and limit 20: operation at 1, statuses at 2–3, local
    // values at 4–5 and limit at 6.
    final int _argCount = _inputSize + 1 + _inputSize_1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, operation);
    _argIndex = 2;
    for (final int _item : statuses) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + 1;
    for (final int _item_1 : pending0) {
      _statement.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + 1 + _inputSize_1;
    _statement.bindLong(_argIndex, limit);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final List<MetaFsLog> _result = new ArrayList<MetaFsLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MetaFsLog _item_2;
        final String _tmpFileName;
        // Columns are read by literal index following the select list: name, path, local, size,
        // status, type, id, time.
        if (_cursor.isNull(0)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(0);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(1)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(1);
        }
        final boolean _tmpLocal;
        final int _tmp;
        _tmp = _cursor.getInt(2);
        _tmpLocal = _tmp != 0;
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(3);
        final int _tmpOperationStatus;
        _tmpOperationStatus = _cursor.getInt(4);
        final int _tmpOperationType;
        _tmpOperationType = _cursor.getInt(5);
        final long _tmpId;
        _tmpId = _cursor.getLong(6);
        final Date _tmpLogTime;
        final Long _tmp_1;
        _tmp_1 = _cursor.getLong(7);
        _tmpLogTime = DateConverter.INSTANCE.toDate(_tmp_1);
        _item_2 = new MetaFsLog(_tmpId,_tmpFileName,_tmpFilePath,_tmpLocal,_tmpFileSize,_tmpOperationStatus,_tmpOperationType,_tmpLogTime);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no converter classes; DateConverter is called directly through its INSTANCE rather
   * than registered.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
