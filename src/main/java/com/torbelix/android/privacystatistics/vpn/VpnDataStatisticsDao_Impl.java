/*
 * Implements the VPN data statistics DAO on a Room database. Writes go through prebuilt shared
 * statements or entity adapters. Each write runs in its own transaction, which commits only if the
 * statement finishes without throwing. Reads sum data_size over rolling 24-hour, 7-day and 30-day
 * windows. Every method first asserts that it is not inside a suspending transaction. The add-size
 * update returns 0 when no row exists yet for an hour, so a caller can tell that it must insert a
 * row instead.
 */
package com.torbelix.android.privacystatistics.vpn;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class VpnDataStatisticsDao_Impl extends VpnDataStatisticsDao {
    public final RoomDatabase __db;

    public final EntityUpsertionAdapter<VpnDataStatisticsEntity> __upsertionAdapterOfVpnDataStatisticsEntity;

    public final EntityDeletionOrUpdateAdapter<VpnDataStatisticsEntity> __updateAdapterOfVpnDataStatisticsEntity;

    /**
     * Each shared statement hands out one cached compiled statement on acquire and takes it back
     * on release, which the methods below do in their finally blocks.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteOldStatistics;

    public final SharedSQLiteStatement __preparedStmtOfDelete;

    public final SharedSQLiteStatement __preparedStmtOfAddSize;

    public VpnDataStatisticsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__updateAdapterOfVpnDataStatisticsEntity = new VpnDataStatisticsUpdateAdapter(__db);
        this.__preparedStmtOfDeleteOldStatistics = new VpnDataStatisticsDeleteOldStatement(__db);
        this.__preparedStmtOfDelete = new VpnDataStatisticsDeleteAllStatement(__db);
        this.__preparedStmtOfAddSize = new VpnDataStatisticsAddSizeStatement(__db);
        // Room's upsertion adapter first tries the insert adapter. If the insert hits a uniqueness
        // conflict, it runs the plain-update adapter with the same entity instead.
        this.__upsertionAdapterOfVpnDataStatisticsEntity = new EntityUpsertionAdapter<VpnDataStatisticsEntity>(new VpnDataStatisticsInsertAdapter(__db), new VpnDataStatisticsUpsertUpdateAdapter(__db));
    }

    /**
     * Removes rows stamped more than 30 days before the current time. The number of deleted rows
     * is discarded here.
     */
    @Override
    public void deleteOldStatistics() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldStatistics.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteOldStatistics.release(_stmt);
        }
    }

    /**
     * Empties the whole table in one transaction.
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
     * Rewrites the row that has the entity's id, using UPDATE OR REPLACE. An id that matches no
     * row changes nothing.
     */
    @Override
    public void update$privacystatistics_gaAtRelease(final VpnDataStatisticsEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfVpnDataStatisticsEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the new row id from the insert. When the insert conflicts and Room's adapter falls
     * back to the update, the returned value is -1.
     */
    @Override
    public long insert$privacystatistics_gaAtRelease(final VpnDataStatisticsEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __upsertionAdapterOfVpnDataStatisticsEntity.upsertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Adds sizeToAdd to the stored size for one hour and returns the number of rows changed. For
     * example, a row holding 500 with sizeToAdd 200 ends at 700 and the result is 1. A result of 0
     * means that no row has that hour_stamp.
     */
    @Override
    public int update$privacystatistics_gaAtRelease(final Date date, final long sizeToAdd) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfAddSize.acquire();
        // Binding order must match the placeholders in VpnDataStatisticsAddSizeStatement: the size
        // goes first, then the stamp.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sizeToAdd);
        _argIndex = 2;
        // The WHERE clause compares for equality, so the date must convert to exactly the stored
        // timestamp. A date that is off by even one millisecond updates nothing.
        _stmt.bindLong(_argIndex, DateConverter.INSTANCE.toTimestamp(date));
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the count of rows changed, and that count becomes the
            // method's result.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfAddSize.release(_stmt);
        }
    }

    /**
     * Sums data_size over rows stamped within the last 24 hours. hour_stamp holds milliseconds, so
     * it is divided by 1000 before SQLite reads it as unixepoch seconds.
     */
    @Override
    public long getDataSizeLastDay() {
        final String _sql = "SELECT SUM(data_size) FROM vpn_data_statistics WHERE datetime(hour_stamp/1000, 'unixepoch') BETWEEN datetime('now', '-24 hours') AND datetime('now', 'localtime')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            // An aggregate query yields one row even when nothing matches, with SUM then NULL. The
            // else branch covers only a cursor with no rows.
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

    /**
     * Same sum as the daily query, over a 7-day window.
     */
    @Override
    public long getDataSizeLastWeek() {
        final String _sql = "SELECT SUM(data_size) FROM vpn_data_statistics WHERE datetime(hour_stamp/1000, 'unixepoch') BETWEEN datetime('now', '-7 days') AND datetime('now', 'localtime')";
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

    /**
     * Same sum over a 30-day window, which is the span that deleteOldStatistics keeps.
     */
    @Override
    public long getDataSizeLastMonth() {
        final String _sql = "SELECT SUM(data_size) FROM vpn_data_statistics WHERE datetime(hour_stamp/1000, 'unixepoch') BETWEEN datetime('now', '-30 days') AND datetime('now', 'localtime')";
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

    /**
     * Room needs no type converter instances here, because the adapters and queries call
     * DateConverter directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
