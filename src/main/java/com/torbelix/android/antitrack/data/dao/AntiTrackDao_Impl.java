/*
 * Stores and queries anti-tracking data in SQLite. The tables are per-domain fingerprinting stats
 * in anti_track_stats, blocked trackers in trackers (linked to a stats row by
 * anti_track_stats_id), and exclusions. Writes go through insertion, update, upsert and deletion
 * adapters that the constructor builds once on the shared database, and each write runs inside a
 * transaction. Reads acquire a pooled query, bind it, and map cursor rows to entities with
 * DateConverter and the enum-string converters at the end of the class, then close the cursor and
 * release the query. Domain filters match by suffix with LIKE, and the Flow-returning queries run
 * again whenever a table they name changes.
 */
package com.torbelix.android.antitrack.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import com.torbelix.android.antitrack.data.entity.AntiTrackStatsEntity;
import com.torbelix.android.antitrack.data.entity.ExclusionEntity;
import com.torbelix.android.antitrack.data.entity.TrackerEntity;
import com.torbelix.android.antitrack.data.model.TabStatus;
import com.torbelix.android.antitrack.data.model.TopTrackerView;
import com.torbelix.android.antitrack.data.model.Tracker;
import com.torbelix.android.antitrack.util.ExclusionType;
import com.torbelix.android.antitrack.util.TrackingCategory;
import com.torbelix.android.antitrack.util.TrackingLevel;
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
 * Concrete DAO whose addFpAttemptBlocked and addTracker wrap the superclass logic in a
 * transaction; every other method runs its SQL directly against __db.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AntiTrackDao_Impl extends AntiTrackDao {
    // Database that every adapter, shared statement and query below is bound to, and whose
    // transactions wrap each write.
    public final RoomDatabase __db;
    // Inserts stats rows with OR ABORT, so a key conflict throws instead of overwriting the stored
    // row.
    public final EntityInsertionAdapter<AntiTrackStatsEntity> __insertionAdapterOfAntiTrackStatsEntity;

    // Inserts exclusions with OR REPLACE, so a conflicting row is overwritten rather than
    // rejected.
    public final EntityInsertionAdapter<ExclusionEntity> __insertionAdapterOfExclusionEntity;

    // Deletes one exclusion, matched by _id alone.
    public final EntityDeletionOrUpdateAdapter<ExclusionEntity> __deletionAdapterOfExclusionEntity;

    // Rewrites a whole stats row, selected by _id.
    public final EntityDeletionOrUpdateAdapter<AntiTrackStatsEntity> __updateAdapterOfAntiTrackStatsEntity;

    // Rewrites a whole tracker row, selected by _id, with OR ABORT on constraint violations.
    public final EntityDeletionOrUpdateAdapter<TrackerEntity> __updateAdapterOfTrackerEntity;

    // Single compiled DELETE shared across calls; each acquire must be paired with a release.
    public final SharedSQLiteStatement __preparedStmtOfDeleteExclusionsByTypeAndDomain;

    // Drives insert(TrackerEntity): tries the insert first and falls back to the update when the
    // insert hits a uniqueness conflict.
    public final EntityUpsertionAdapter<TrackerEntity> __upsertionAdapterOfTrackerEntity;

    public AntiTrackDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAntiTrackStatsEntity = new AntiTrackStatsInsertionAdapter(__db);
        this.__insertionAdapterOfExclusionEntity = new EntityInsertionAdapter<ExclusionEntity>(__db) {
            @Override
            @NonNull
            public final String createQuery() {
                // REPLACE deletes any row that clashes on a unique key and inserts the new one.
                // nullif turns an id of 0 into NULL so SQLite assigns a fresh rowid: id 0 gets the
                // next free rowid, while id 7 writes or overwrites row 7.
                return "INSERT OR REPLACE INTO `exclusions` (`url`,`type`,`hour_stamp`,`_id`) VALUES (?,?,?,nullif(?, 0))";
            }

            @Override
            public final void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final ExclusionEntity entity) {
                // Parameter indexes follow the column list in the query: 1 url, 2 type, 3
                // hour_stamp, 4 _id.
                if (entity.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUrl());
                }
                if (entity.getType() == null) {
                    statement.bindNull(2);
                } else {
                    // The type is stored as its enum name, for example FIXIT becomes "FIXIT",
                    // which is exactly what loadExclusionByType parses back.
                    final String _tmp = exclusionTypeToString(entity.getType());
                    statement.bindString(2, _tmp);
                }
                // hour_stamp is stored as the long from DateConverter; the time-window queries
                // divide it by 1000, so it is treated as milliseconds.
                statement.bindLong(3, DateConverter.INSTANCE.toTimestamp(entity.getHourStamp()));
                statement.bindLong(4, entity.getId());
            }
        };
        this.__deletionAdapterOfExclusionEntity = new ExclusionDeletionAdapter(__db);
        this.__updateAdapterOfAntiTrackStatsEntity = new AntiTrackStatsUpdateAdapter(__db);
        this.__updateAdapterOfTrackerEntity = new EntityDeletionOrUpdateAdapter<TrackerEntity>(__db) {
            @Override
            @NonNull
            public final String createQuery() {
                // OR ABORT makes a constraint violation throw and undo this statement. _id is set
                // to its own value, so an update never moves a row to a new key.
                return "UPDATE OR ABORT `trackers` SET `url` = ?,`category` = ?,`blocked_count` = ?,`level` = ?,`anti_track_stats_id` = ?,`hour_stamp` = ?,`_id` = ? WHERE `_id` = ?";
            }

            @Override
            public final void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final TrackerEntity entity) {
                if (entity.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUrl());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(2);
                } else {
                    // Category and level are stored as enum names through the static converters,
                    // so the read side can map them back with the string-to-enum methods.
                    final String _tmp = trackingCategoryToString(AntiTrackDao_Impl.this, entity.getCategory());
                    statement.bindString(2, _tmp);
                }
                statement.bindLong(3, entity.getBlockedCount());
                if (entity.getLevel() == null) {
                    statement.bindNull(4);
                } else {
                    final String _tmp_1 = trackingLevelToString(AntiTrackDao_Impl.this, entity.getLevel());
                    statement.bindString(4, _tmp_1);
                }
                statement.bindLong(5, entity.getAntiTrackStatsId());
                statement.bindLong(6, DateConverter.INSTANCE.toTimestamp(entity.getHourStamp()));
                // Index 7 rewrites _id with the same value and index 8 selects the row; an entity
                // whose id has no stored row updates nothing and raises no error.
                statement.bindLong(7, entity.getId());
                statement.bindLong(8, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteExclusionsByTypeAndDomain = new ExclusionDeleteByTypeStatement(__db);
        // The upsert pairs a plain INSERT with an UPDATE built for the same entity: the insert
        // runs first, and the update runs only when the insert fails on a uniqueness conflict.
        this.__upsertionAdapterOfTrackerEntity = new EntityUpsertionAdapter<TrackerEntity>(new EntityInsertionAdapter<TrackerEntity>(__db) {
            @Override
            @NonNull
            public final String createQuery() {
                // There is no OR clause here, so a duplicate key raises the constraint error that
                // the upsertion adapter catches to switch to the update. OR IGNORE or OR REPLACE
                // would stop that error, and the update branch would never run.
                return "INSERT INTO `trackers` (`url`,`category`,`blocked_count`,`level`,`anti_track_stats_id`,`hour_stamp`,`_id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public final void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final TrackerEntity entity) {
                if (entity.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUrl());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(2);
                } else {
                    final String _tmp = trackingCategoryToString(AntiTrackDao_Impl.this, entity.getCategory());
                    statement.bindString(2, _tmp);
                }
                statement.bindLong(3, entity.getBlockedCount());
                if (entity.getLevel() == null) {
                    statement.bindNull(4);
                } else {
                    final String _tmp_1 = trackingLevelToString(AntiTrackDao_Impl.this, entity.getLevel());
                    statement.bindString(4, _tmp_1);
                }
                statement.bindLong(5, entity.getAntiTrackStatsId());
                statement.bindLong(6, DateConverter.INSTANCE.toTimestamp(entity.getHourStamp()));
                // An id of 0 becomes NULL through nullif, so a new tracker with id 0 gets a fresh
                // rowid instead of clashing on _id.
                statement.bindLong(7, entity.getId());
            }
        }, new EntityDeletionOrUpdateAdapter<TrackerEntity>(__db) {
            @Override
            @NonNull
            public final String createQuery() {
                // Same SET list as the update adapter but without OR ABORT; SQLite's default
                // conflict action for UPDATE is ABORT, so a violation still throws.
                return "UPDATE `trackers` SET `url` = ?,`category` = ?,`blocked_count` = ?,`level` = ?,`anti_track_stats_id` = ?,`hour_stamp` = ?,`_id` = ? WHERE `_id` = ?";
            }

            @Override
            public final void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final TrackerEntity entity) {
                if (entity.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUrl());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(2);
                } else {
                    final String _tmp = trackingCategoryToString(AntiTrackDao_Impl.this, entity.getCategory());
                    statement.bindString(2, _tmp);
                }
                statement.bindLong(3, entity.getBlockedCount());
                if (entity.getLevel() == null) {
                    statement.bindNull(4);
                } else {
                    final String _tmp_1 = trackingLevelToString(AntiTrackDao_Impl.this, entity.getLevel());
                    statement.bindString(4, _tmp_1);
                }
                statement.bindLong(5, entity.getAntiTrackStatsId());
                statement.bindLong(6, DateConverter.INSTANCE.toTimestamp(entity.getHourStamp()));
                statement.bindLong(7, entity.getId());
                // As in the other updates, the id fills both SET _id and WHERE _id, so the key
                // stays unchanged.
                statement.bindLong(8, entity.getId());
            }
        });
    }

    // Inserts one stats row in its own transaction and returns the new rowid; a key conflict
    // throws because of OR ABORT.
    @Override
    public long insert(final AntiTrackStatsEntity stats) {
        // Refuses to run inside a transaction opened by a suspending call, so this blocking insert
        // cannot join that transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfAntiTrackStatsEntity.insertAndReturnId(stats);
            // endTransaction commits only if this flag was set first; an exception from the
            // adapter skips it, and the finally block rolls the insert back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Updates the stats row whose _id equals stats.getId(); if no row has that id, nothing
    // changes.
    @Override
    public void update(final AntiTrackStatsEntity stats) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfAntiTrackStatsEntity.handle(stats);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the rowid of the stored exclusion; with REPLACE, an exclusion clashing with an
    // existing row takes that row's place.
    @Override
    public long insert(final ExclusionEntity exclusion) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfExclusionEntity.insertAndReturnId(exclusion);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Suspending delete. CoroutinesRoom.execute, with its inTransaction flag true, runs the
    // callable in a transaction context and completes $completion with Unit once the row is gone.
    @Override
    public Object delete(final ExclusionEntity exclusion,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // The callable also opens its own transaction, so the delete commits or rolls back
                // as one step.
                __db.beginTransaction();
                try {
                    __deletionAdapterOfExclusionEntity.handle(exclusion);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // Updates the tracker row with the same _id through the OR ABORT adapter.
    @Override
    public void update(final TrackerEntity tracker) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfTrackerEntity.handle(tracker);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes every exclusion of the given type whose url is a suffix of domain. For example, type
    // FIXIT with domain "shop.example.com" removes a FIXIT row with url "example.com". A null
    // argument matches nothing, because comparisons with NULL are never true.
    @Override
    public void deleteExclusionsByTypeAndDomain(final ExclusionType exclusionType,
            final String domain) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, which must return to the pool through
        // the release in the finally block.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExclusionsByTypeAndDomain.acquire();
        int _argIndex = 1;
        if (exclusionType == null) {
            _stmt.bindNull(_argIndex);
        } else {
            final String _tmp = exclusionTypeToString(exclusionType);
            _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (domain == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, domain);
        }
        // The arguments are bound before the transaction opens; only the execute runs inside it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Runs even when the delete throws, so the next call can acquire the statement again.
            __preparedStmtOfDeleteExclusionsByTypeAndDomain.release(_stmt);
        }
    }

    // Runs the superclass logic in one transaction, so all database work it does through this DAO
    // commits together or, if it throws, not at all.
    @Override
    public void addFpAttemptBlocked(final String url, final Tracker tracker,
            final TabStatus status) {
        __db.beginTransaction();
        try {
            super.addFpAttemptBlocked(url, tracker, status);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same single-transaction wrapping as addFpAttemptBlocked, here for the superclass addTracker.
    @Override
    public void addTracker(final String tabDomain, final Tracker tracker) {
        __db.beginTransaction();
        try {
            super.addTracker(tabDomain, tracker);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Upserts rather than plainly inserting: a new tracker is inserted and its rowid returned,
    // while a tracker whose key already exists updates that row instead.
    @Override
    public long insert(final TrackerEntity tracker) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __upsertionAdapterOfTrackerEntity.upsertAndReturnId(tracker);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Counts the stats rows with at least one blocked attempt, not the attempts themselves: rows
    // holding 3, 0 and 5 give 2.
    @Override
    public long getFpAttemptsAllTime() {
        final String _sql = "SELECT COALESCE(COUNT(*),0) FROM anti_track_stats WHERE fp_attempts_blocked > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            // An aggregate without GROUP BY returns exactly one row, so moveToFirst succeeds here.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled RoomSQLiteQuery released even if reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Same count as getFpAttemptsAllTime, limited to rows stamped within the last 24 hours.
    @Override
    public long getFpAttemptsLastDay() {
        // hour_stamp divided by 1000 gives epoch seconds, matching strftime('%s'). BETWEEN is
        // inclusive at both ends, so the window is 86,400 seconds up to now; a row stamped 25
        // hours ago is excluded here but counted by the month query.
        final String _sql = "SELECT COALESCE(COUNT(*),0) FROM anti_track_stats WHERE fp_attempts_blocked > 0 AND CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-24 hours') AND strftime('%s','now')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same count over 30 days, a window of 30 × 86,400 = 2,592,000 seconds ending now; rows
    // stamped in the future fall outside it.
    @Override
    public long getFpAttemptsLastMonth() {
        final String _sql = "SELECT COALESCE(COUNT(*),0) FROM anti_track_stats WHERE fp_attempts_blocked > 0 AND CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-30 days') AND strftime('%s','now')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Emits how many stats rows with blocked attempts have a domain that is a suffix of url, and
    // emits again whenever anti_track_stats changes.
    @Override
    public Flow<Long> getFpAttemptsBlockedByOriginalDomain(final String url) {
        // The '%' prefix makes the stored domain a suffix pattern: url "news.example.com" matches
        // domains "example.com" and "news.example.com". SQLite's LIKE ignores ASCII case.
        final String _sql = "SELECT COALESCE(COUNT(*),0) FROM anti_track_stats ats WHERE ? LIKE ('%'||ats.domain) AND ats.fp_attempts_blocked > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        // The false flag runs the query outside a transaction; the array lists the tables whose
        // invalidation triggers a fresh emission.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"anti_track_stats"}, new Callable<Long>() {
            @Override
            @Nullable
            public Long call() throws Exception {
                // The same bound statement runs again on every emission, which is why it is
                // released only in finalize and not after each read.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        final long _tmp = _cursor.getLong(0);
                        _result = _tmp;
                    } else {
                        _result = 0L;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the pooled query once the callable is collected, after which the flow cannot
            // run it again.
            @Override
            public final void finalize() {
                _statement.release();
            }
        });
    }

    // Returns the stats row whose domain equals the argument exactly, unlike the suffix-matching
    // queries. Only the first row is read, and null is returned when nothing matches.
    @Override
    public AntiTrackStatsEntity getStatByDomain(final String domain) {
        // SELECT * has no column order fixed here, so each index is looked up by name and the
        // lookup throws if a column is missing.
        final String _sql = "SELECT * FROM anti_track_stats WHERE domain = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (domain == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, domain);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
            final int _cursorIndexOfFpAttemptsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "fp_attempts_blocked");
            final int _cursorIndexOfHourStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "hour_stamp");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final AntiTrackStatsEntity _result;
            if (_cursor.moveToFirst()) {
                final String _tmpDomain;
                if (_cursor.isNull(_cursorIndexOfDomain)) {
                    _tmpDomain = null;
                } else {
                    _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
                }
                final long _tmpFpAttemptsBlocked;
                // The blocked-attempt count is read as a long, the same width
                // insert(AntiTrackStatsEntity) binds.
                _tmpFpAttemptsBlocked = _cursor.getLong(_cursorIndexOfFpAttemptsBlocked);
                final Date _tmpHourStamp;
                final Long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfHourStamp);
                _tmpHourStamp = DateConverter.INSTANCE.toDate(_tmp);
                // The constructor takes domain, count and stamp only, so the stored _id is copied
                // in separately just below.
                _result = new AntiTrackStatsEntity(_tmpDomain,_tmpFpAttemptsBlocked,_tmpHourStamp);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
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
    public long getFpAttemptsByDomainAllTime(final String domain) {
        final String _sql = "SELECT SUM(fp_attempts_blocked) FROM anti_track_stats WHERE ? LIKE ('%'||domain)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (domain == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, domain);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same sum as getFpAttemptsByDomainAllTime, restricted to rows stamped within the last 24
    // hours.
    @Override
    public long getFpAttemptsByDomainLastDay(final String domain) {
        final String _sql = "SELECT SUM(fp_attempts_blocked) FROM anti_track_stats WHERE ? LIKE ('%'||domain) AND CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-24 hours') AND strftime('%s','now')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (domain == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, domain);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same sum restricted to the last 30 days, measured with the same epoch-second comparison as
    // the other month queries.
    @Override
    public long getFpAttemptsByDomainLastMonth(final String domain) {
        final String _sql = "SELECT SUM(fp_attempts_blocked) FROM anti_track_stats WHERE ? LIKE ('%'||domain) AND CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-30 days') AND strftime('%s','now')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (domain == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, domain);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Reads trackers_view by column position, so the SELECT list order id, hour_stamp, domain,
    // blocked_count must match the getLong, getString and getInt indexes below. Rows arrive
    // highest blocked_count first.
    @Override
    public List<TopTrackerView> getTopTrackerViewAllTime() {
        final String _sql = "SELECT `id`, `hour_stamp`, `domain`, `blocked_count` FROM trackers_view ORDER BY blocked_count DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getCount sizes the list to the number of rows, so it does not have to grow while
            // filling.
            final List<TopTrackerView> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpId = _cursor.getLong(0);
                // The stored long goes back through DateConverter, mirroring how the adapters
                // wrote it.
                final Long _tmp = _cursor.getLong(1);
                final Date _tmpHourStamp = DateConverter.INSTANCE.toDate(_tmp);
                final String _tmpDomain = _cursor.isNull(2) ? null : _cursor.getString(2);
                final int _tmpBlockedCount = _cursor.getInt(3);
                _result.add(new TopTrackerView(_tmpId, _tmpHourStamp, _tmpDomain, _tmpBlockedCount));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same mapping as the all-time list, limited to view rows stamped within the last 24 hours and
    // still ordered by blocked_count descending.
    @Override
    public List<TopTrackerView> getTopTrackerViewLastDay() {
        final String _sql = "SELECT `id`, `hour_stamp`, `domain`, `blocked_count` FROM trackers_view WHERE CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-24 hours') AND strftime('%s','now') ORDER BY blocked_count DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<TopTrackerView> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpId = _cursor.getLong(0);
                final Long _tmp = _cursor.getLong(1);
                final Date _tmpHourStamp = DateConverter.INSTANCE.toDate(_tmp);
                final String _tmpDomain = _cursor.isNull(2) ? null : _cursor.getString(2);
                final int _tmpBlockedCount = _cursor.getInt(3);
                _result.add(new TopTrackerView(_tmpId, _tmpHourStamp, _tmpDomain, _tmpBlockedCount));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same mapping over the last 30 days.
    @Override
    public List<TopTrackerView> getTopTrackerViewLastMonth() {
        final String _sql = "SELECT `id`, `hour_stamp`, `domain`, `blocked_count` FROM trackers_view WHERE CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-30 days') AND strftime('%s','now') ORDER BY blocked_count DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<TopTrackerView> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpId = _cursor.getLong(0);
                final Long _tmp = _cursor.getLong(1);
                final Date _tmpHourStamp = DateConverter.INSTANCE.toDate(_tmp);
                final String _tmpDomain = _cursor.isNull(2) ? null : _cursor.getString(2);
                final int _tmpBlockedCount = _cursor.getInt(3);
                _result.add(new TopTrackerView(_tmpId, _tmpHourStamp, _tmpDomain, _tmpBlockedCount));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Emits the number of distinct trackers attached to any stats row whose domain is a suffix of
    // url. It watches both trackers and anti_track_stats because the join reads from both.
    @Override
    public Flow<Long> getTrackerCountByOriginalDomain(final String url) {
        // DISTINCT on t._id counts each tracker once however many joined rows it produces.
        final String _sql = "SELECT COUNT(DISTINCT t._id) FROM trackers t JOIN anti_track_stats ats ON t.anti_track_stats_id = ats._id WHERE ? LIKE ('%'||ats.domain)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[] {"trackers", "anti_track_stats"}, new Callable<Long>() {
            @Override
            @Nullable
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        final long _tmp = _cursor.getLong(0);
                        _result = _tmp;
                    } else {
                        _result = 0L;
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

    // Returns every tracker, highest blocked_count first. Columns are read by position, following
    // the aliased SELECT list from url (0) to _id (6).
    @Override
    public List<TrackerEntity> getTrackersAllTime() {
        final String _sql = "SELECT `trackers`.`url` AS `url`, `trackers`.`category` AS `category`, `trackers`.`blocked_count` AS `blocked_count`, `trackers`.`level` AS `level`, `trackers`.`anti_track_stats_id` AS `anti_track_stats_id`, `trackers`.`hour_stamp` AS `hour_stamp`, `trackers`.`_id` AS `_id` FROM trackers ORDER BY blocked_count DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<TrackerEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpUrl = _cursor.isNull(0) ? null : _cursor.getString(0);
                // A stored category outside ADS, SOCIAL, SHOPPING and OTHER makes
                // stringToTrackingCategory throw, which aborts the whole list.
                final TrackingCategory _tmpCategory = stringToTrackingCategory(_cursor.getString(1));
                final int _tmpBlockedCount = _cursor.getInt(2);
                final TrackingLevel _tmpLevel = stringToTrackingLevel(_cursor.getString(3));
                final long _tmpAntiTrackStatsId = _cursor.getLong(4);
                final Long _tmp = _cursor.getLong(5);
                final Date _tmpHourStamp = DateConverter.INSTANCE.toDate(_tmp);
                final TrackerEntity _item = new TrackerEntity(_tmpUrl, _tmpCategory, _tmpBlockedCount, _tmpLevel, _tmpAntiTrackStatsId, _tmpHourStamp);
                // _id is the seventh column and is set after construction because the constructor
                // does not take it.
                _item.setId(_cursor.getLong(6));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the trackers of every stats row, across all hour stamps, whose domain is a suffix of
    // url, or an empty list when none match.
    @Override
    public List<TrackerEntity> getTrackersByOriginalDomain(final String url) {
        // SELECT DISTINCT t.* fixes no column order, so the indexes below are resolved by name
        // before the loop.
        final String _sql = "SELECT DISTINCT t.* FROM trackers t JOIN anti_track_stats ats ON t.anti_track_stats_id = ats._id WHERE ? LIKE ('%'||ats.domain)";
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
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfBlockedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_count");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfAntiTrackStatsId = CursorUtil.getColumnIndexOrThrow(_cursor, "anti_track_stats_id");
            final int _cursorIndexOfHourStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "hour_stamp");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final List<TrackerEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                final TrackingCategory _tmpCategory = stringToTrackingCategory(_cursor.getString(_cursorIndexOfCategory));
                final int _tmpBlockedCount = _cursor.getInt(_cursorIndexOfBlockedCount);
                final TrackingLevel _tmpLevel = stringToTrackingLevel(_cursor.getString(_cursorIndexOfLevel));
                final long _tmpAntiTrackStatsId = _cursor.getLong(_cursorIndexOfAntiTrackStatsId);
                final Long _tmp = _cursor.getLong(_cursorIndexOfHourStamp);
                final Date _tmpHourStamp = DateConverter.INSTANCE.toDate(_tmp);
                final TrackerEntity _item = new TrackerEntity(_tmpUrl, _tmpCategory, _tmpBlockedCount, _tmpLevel, _tmpAntiTrackStatsId, _tmpHourStamp);
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the tracker under statId whose url is a suffix of domain. For example, statId 4 with
    // domain "cdn.example.net" finds a row with url "example.net". Only the first matching row is
    // read, and null is returned when nothing matches.
    @Override
    public TrackerEntity getTrackersByStatIdAndDomain(final long statId, final String domain) {
        final String _sql = "SELECT * FROM trackers WHERE anti_track_stats_id = ? AND ? LIKE ('%'||url)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // statId is a primitive long, so unlike the string argument it is never bound as NULL.
        _statement.bindLong(_argIndex, statId);
        _argIndex = 2;
        if (domain == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, domain);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfBlockedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_count");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfAntiTrackStatsId = CursorUtil.getColumnIndexOrThrow(_cursor, "anti_track_stats_id");
            final int _cursorIndexOfHourStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "hour_stamp");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final TrackerEntity _result;
            if (_cursor.moveToFirst()) {
                final String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                final TrackingCategory _tmpCategory = stringToTrackingCategory(_cursor.getString(_cursorIndexOfCategory));
                final int _tmpBlockedCount = _cursor.getInt(_cursorIndexOfBlockedCount);
                final TrackingLevel _tmpLevel = stringToTrackingLevel(_cursor.getString(_cursorIndexOfLevel));
                final long _tmpAntiTrackStatsId = _cursor.getLong(_cursorIndexOfAntiTrackStatsId);
                final Long _tmp = _cursor.getLong(_cursorIndexOfHourStamp);
                final Date _tmpHourStamp = DateConverter.INSTANCE.toDate(_tmp);
                _result = new TrackerEntity(_tmpUrl, _tmpCategory, _tmpBlockedCount, _tmpLevel, _tmpAntiTrackStatsId, _tmpHourStamp);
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

    // Same positional mapping as getTrackersAllTime, limited to trackers stamped within the last
    // 24 hours.
    @Override
    public List<TrackerEntity> getTrackersLastDay() {
        final String _sql = "SELECT `trackers`.`url` AS `url`, `trackers`.`category` AS `category`, `trackers`.`blocked_count` AS `blocked_count`, `trackers`.`level` AS `level`, `trackers`.`anti_track_stats_id` AS `anti_track_stats_id`, `trackers`.`hour_stamp` AS `hour_stamp`, `trackers`.`_id` AS `_id` FROM trackers WHERE CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-24 hours') AND strftime('%s','now') ORDER BY blocked_count DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<TrackerEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpUrl = _cursor.isNull(0) ? null : _cursor.getString(0);
                final TrackingCategory _tmpCategory = stringToTrackingCategory(_cursor.getString(1));
                final int _tmpBlockedCount = _cursor.getInt(2);
                final TrackingLevel _tmpLevel = stringToTrackingLevel(_cursor.getString(3));
                final long _tmpAntiTrackStatsId = _cursor.getLong(4);
                final Long _tmp = _cursor.getLong(5);
                final Date _tmpHourStamp = DateConverter.INSTANCE.toDate(_tmp);
                final TrackerEntity _item = new TrackerEntity(_tmpUrl, _tmpCategory, _tmpBlockedCount, _tmpLevel, _tmpAntiTrackStatsId, _tmpHourStamp);
                _item.setId(_cursor.getLong(6));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same positional mapping over the last 30 days.
    @Override
    public List<TrackerEntity> getTrackersLastMonth() {
        final String _sql = "SELECT `trackers`.`url` AS `url`, `trackers`.`category` AS `category`, `trackers`.`blocked_count` AS `blocked_count`, `trackers`.`level` AS `level`, `trackers`.`anti_track_stats_id` AS `anti_track_stats_id`, `trackers`.`hour_stamp` AS `hour_stamp`, `trackers`.`_id` AS `_id` FROM trackers WHERE CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-30 days') AND strftime('%s','now') ORDER BY blocked_count DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<TrackerEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpUrl = _cursor.isNull(0) ? null : _cursor.getString(0);
                final TrackingCategory _tmpCategory = stringToTrackingCategory(_cursor.getString(1));
                final int _tmpBlockedCount = _cursor.getInt(2);
                final TrackingLevel _tmpLevel = stringToTrackingLevel(_cursor.getString(3));
                final long _tmpAntiTrackStatsId = _cursor.getLong(4);
                final Long _tmp = _cursor.getLong(5);
                final Date _tmpHourStamp = DateConverter.INSTANCE.toDate(_tmp);
                final TrackerEntity _item = new TrackerEntity(_tmpUrl, _tmpCategory, _tmpBlockedCount, _tmpLevel, _tmpAntiTrackStatsId, _tmpHourStamp);
                _item.setId(_cursor.getLong(6));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Emits the exclusions of one type and emits again on every change to the exclusions table. A
    // null type binds NULL and matches no rows.
    @Override
    public Flow<List<ExclusionEntity>> loadExclusionByType(final ExclusionType exclusionType) {
        final String _sql = "SELECT * FROM exclusions WHERE type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (exclusionType == null) {
            _statement.bindNull(_argIndex);
        } else {
            // Bound as the enum name, the same text the exclusion insert adapter stores.
            _statement.bindString(_argIndex, exclusionTypeToString(exclusionType));
        }
        return CoroutinesRoom.createFlow(__db, false, new String[] {"exclusions"}, new Callable<List<ExclusionEntity>>() {
            @Override
            @NonNull
            public List<ExclusionEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfHourStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "hour_stamp");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final List<ExclusionEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                        // The type text is mapped inline using the names exclusionTypeToString
                        // writes; a null column gives a null type.
                        final String _tmpTypeName = _cursor.getString(_cursorIndexOfType);
                        final ExclusionType _tmpType;
                        if (_tmpTypeName == null) {
                            _tmpType = null;
                        } else {
                            switch (_tmpTypeName) {
                                case "EXPLICIT":
                                    _tmpType = ExclusionType.EXPLICIT;
                                    break;
                                case "NONE":
                                    _tmpType = ExclusionType.NONE;
                                    break;
                                case "FIXIT":
                                    _tmpType = ExclusionType.FIXIT;
                                    break;
                                default:
                                    // An unrecognised stored type throws inside the flow instead
                                    // of being skipped.
                                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(_tmpTypeName));
                            }
                        }
                        final Long _tmp = _cursor.getLong(_cursorIndexOfHourStamp);
                        final Date _tmpHourStamp = DateConverter.INSTANCE.toDate(_tmp);
                        final ExclusionEntity _item = new ExclusionEntity(_tmpUrl, _tmpType, _tmpHourStamp);
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                        _result.add(_item);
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

    // Maps a category to the exact text stored in trackers.category, and passes null through so
    // callers can bind SQL NULL. It must stay in step with stringToTrackingCategory, or rows
    // written here will fail to read back.
    public static String trackingCategoryToString(final AntiTrackDao_Impl dao, final TrackingCategory category) {
        if (category == null) {
            return null;
        }
        switch (category) {
            case ADS:
                return "ADS";
            case SOCIAL:
                return "SOCIAL";
            case SHOPPING:
                return "SHOPPING";
            case OTHER:
                return "OTHER";
            // Reached only by an enum constant that has no case above.
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + category);
        }
    }

    // Maps a level to the text stored in trackers.level; null passes through. The names must match
    // stringToTrackingLevel.
    public static String trackingLevelToString(final AntiTrackDao_Impl dao, final TrackingLevel level) {
        if (level == null) {
            return null;
        }
        switch (level) {
            case LOW:
                return "LOW";
            case MEDIUM:
                return "MEDIUM";
            case HIGH:
                return "HIGH";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + level);
        }
    }

    // Maps an exclusion type to the text stored in exclusions.type and bound by the type-filtered
    // queries; null passes through.
    public static String exclusionTypeToString(final ExclusionType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case NONE:
                return "NONE";
            case FIXIT:
                return "FIXIT";
            case EXPLICIT:
                return "EXPLICIT";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
        }
    }

    // Parses stored category text back to the enum. Matching is case-sensitive, so "ads" is
    // rejected while "ADS" is accepted.
    public static TrackingCategory stringToTrackingCategory(final String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "SOCIAL":
                return TrackingCategory.SOCIAL;
            case "ADS":
                return TrackingCategory.ADS;
            case "OTHER":
                return TrackingCategory.OTHER;
            case "SHOPPING":
                return TrackingCategory.SHOPPING;
            default:
                // Any text not written by trackingCategoryToString fails here with
                // IllegalArgumentException.
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
        }
    }

    // Parses stored level text back to the enum, case-sensitively, and throws on any unknown name.
    public static TrackingLevel stringToTrackingLevel(final String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "MEDIUM":
                return TrackingLevel.MEDIUM;
            case "LOW":
                return TrackingLevel.LOW;
            case "HIGH":
                return TrackingLevel.HIGH;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
        }
    }

    // Lists no converter classes; dates go straight through the DateConverter singleton and enums
    // through the static methods above.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
