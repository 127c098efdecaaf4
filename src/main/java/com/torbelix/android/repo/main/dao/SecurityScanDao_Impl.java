/*
 * Implements SecurityScanDao on Room. Writes go through insert-or-update adapters for header rows
 * and result rows, each in its own transaction, and reads return the header together with its
 * results as a Flow. Rows in security_scan_header and security_scan are linked only by equal
 * active values. loadScanResults reads one header, collects its active key, and calls the
 * relationship fetcher to fill a list of results for that key. The Flow watches both tables, so a
 * write to either one makes it query again and emit a fresh SecurityScan.
 */
package com.torbelix.android.repo.main.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.repo.main.ScanResultConverter;
import com.torbelix.android.repo.main.ScanTypeConverter;
import com.torbelix.android.repo.main.entities.SecurityScanEntity;
import com.torbelix.android.repo.main.entities.SecurityScanHeaderEntity;
import com.torbelix.android.repo.main.models.ScanResult;
import com.torbelix.android.repo.main.models.ScanType;
import com.torbelix.android.repo.main.models.SecurityScan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SecurityScanDao_Impl extends SecurityScanDao {
  // The database handle shared by every method and adapter. All transactions here begin and end on
  // it.
  public final RoomDatabase __db;

  // The header update that uses UPDATE OR ABORT. Only updateScanHeader uses it.
  public final EntityDeletionOrUpdateAdapter<SecurityScanHeaderEntity> __updateAdapterOfSecurityScanHeaderEntity;

  // The insert-then-update pair for header rows, used by startScan(SecurityScanHeaderEntity).
  public final EntityUpsertionAdapter<SecurityScanHeaderEntity> __upsertionAdapterOfSecurityScanHeaderEntity;

  // The insert-then-update pair for result rows, shared by addScanResult and initScanResults.
  public final EntityUpsertionAdapter<SecurityScanEntity> __upsertionAdapterOfSecurityScanEntity;

  public SecurityScanDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfSecurityScanHeaderEntity = new ScanHeaderAbortUpdateAdapter(__db);
    // EntityUpsertionAdapter tries the insert adapter first. It falls back to the update adapter
    // only when the insert fails on a unique constraint, and rethrows any other error.
    this.__upsertionAdapterOfSecurityScanHeaderEntity = new EntityUpsertionAdapter<>(new ScanHeaderInsertAdapter(__db), new ScanHeaderUpdateAdapter(__db));
    this.__upsertionAdapterOfSecurityScanEntity = new EntityUpsertionAdapter<>(new ScanResultInsertAdapter(__db), new ScanResultUpdateAdapter(__db));
  }

  // No converters need to be supplied from outside, because DateConverter, ScanTypeConverter and
  // ScanResultConverter are reached through their INSTANCE fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills the lists in _map, keyed by active value, with every security_scan row whose active
  // matches a key. The caller must put an empty list under each key beforehand: rows are appended
  // to those existing lists, and nothing is returned.
  public final void __fetchRelationshipsecurityScanAscomTentaAndroidRepoMainEntitiesSecurityScanEntity(
      @NonNull final LongSparseArray<ArrayList<SecurityScanEntity>> _map) {
    // There is nothing to look up when no keys were collected, as happens when the header table is
    // empty.
    if(_map.isEmpty()) {
      return;
    }
    // Large key sets are queried in chunks of 999 keys
    if(_map.size() > 999) {
      // The chunk size keeps each IN list within SQLite's long-standing default limit of 999 bound
      // parameters. Each chunk holds the caller's own list objects, so rows found for a chunk land
      // in the caller's lists. For example, 2500 keys run as chunks of 999, 999 and 502, and each
      // recursive call takes the direct path below because its size is at most 999.
      LongSparseArray<ArrayList<SecurityScanEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<SecurityScanEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When a chunk is full it is sent and a new one started; resetting the counter keeps each
        // chunk at exactly 999 keys.
        if(_tmpIndex == 999) {
          __fetchRelationshipsecurityScanAscomTentaAndroidRepoMainEntitiesSecurityScanEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SecurityScanEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk. When the size is an exact multiple of 999, nothing is left
      // over and this is skipped.
      if(_tmpIndex > 0) {
        __fetchRelationshipsecurityScanAscomTentaAndroidRepoMainEntitiesSecurityScanEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One ? is appended per key, so the statement takes exactly _map.size() arguments, bound in
    // key order from index 1.
    _stringBuilder.append("SELECT `scan_type`,`scan_result`,`active` FROM `security_scan` WHERE `active` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for(int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The query runs without a cancellation signal and without copying the cursor. The transaction
    // opened in loadScanResults keeps these rows consistent with the header row read there.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "active");
      // If the cursor has no active column, the method returns and leaves the lists untouched.
      if(_itemKeyIndex == -1) {
        return;
      }
      // These positions follow the column order in the SELECT above and must change with it.
      final int _cursorIndexOfScanType = 0;
      final int _cursorIndexOfScanResult = 1;
      final int _cursorIndexOfActive = 2;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row is added only to the list for its own key. A row whose key is absent from the map
        // is skipped.
        final ArrayList<SecurityScanEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfScanType)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfScanType);
          }
          // A NULL scan_type reaches the converter as null. scan_result is read as an int and
          // turned into a ScanResult.
          final ScanType _tmpScanType = ScanTypeConverter.INSTANCE.toScanType(_tmp);
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfScanResult);
          final ScanResult _tmpScanResult = ScanResultConverter.INSTANCE.toScanResult(_tmp_1);
          final long _tmpActive;
          _tmpActive = _cursor.getLong(_cursorIndexOfActive);
          final SecurityScanEntity _item_1 = new SecurityScanEntity(_tmpScanType,_tmpScanResult,_tmpActive);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return above.
      _cursor.close();
    }
  }

  // Runs the base class's startScan in one transaction, so every write it makes commits together
  // or is rolled back if it throws.
  @Override
  public void startScan(final SecurityScan scan) {
    __db.beginTransaction();
    try {
      super.startScan(scan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long startScan(final SecurityScanHeaderEntity scanEntity) {
    // Room's check that no suspending transaction is active before this blocking one begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id when the insert succeeds. When the upsert falls back to the update,
      // it returns -1 instead.
      final long _result = __upsertionAdapterOfSecurityScanHeaderEntity.upsertAndReturnId(scanEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long addScanResult(final SecurityScanEntity scanResultEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same insert-or-update rule as for headers, except that the update path matches on both
      // active and scan type.
      final long _result = __upsertionAdapterOfSecurityScanEntity.upsertAndReturnId(scanResultEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] initScanResults(final List<SecurityScanEntity> scanEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The entities are upserted in list order inside one transaction, so a failure part way
      // rolls back the earlier ones. The array holds one id per entity, in the same order.
      final long[] _result = __upsertionAdapterOfSecurityScanEntity.upsertAndReturnIdsArray(scanEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<SecurityScan> loadScanResults() {
    // LIMIT 1 means at most one header row is read. Columns 0 to 13 come in SELECT order, and
    // index 13 is active.
    final String _sql = "SELECT `security_scan_header`.`scan_time` AS `scan_time`, `security_scan_header`.`analysing` AS `analysing`, `security_scan_header`.`av_analysing` AS `av_analysing`, `security_scan_header`.`ip_scan_valid` AS `ip_scan_valid`, `security_scan_header`.`tls_enabled` AS `tls_enabled`, `security_scan_header`.`dnssec` AS `dnssec`, `security_scan_header`.`dns_provider` AS `dns_provider`, `security_scan_header`.`dns_protocol` AS `dns_protocol`, `security_scan_header`.`isp` AS `isp`, `security_scan_header`.`country_iso` AS `country_iso`, `security_scan_header`.`country` AS `country`, `security_scan_header`.`city` AS `city`, `security_scan_header`.`ip` AS `ip`, `security_scan_header`.`active` AS `active` FROM security_scan_header LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flow reruns the callable whenever security_scan or security_scan_header changes. Passing
    // true asks Room to run it inside a transaction.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"security_scan",
        "security_scan_header"}, new Callable<SecurityScan>() {
      @Nullable
      @Override
      public SecurityScan call() throws Exception {
        // The transaction keeps the header read and the result fetch on one consistent view of the
        // data.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final LongSparseArray<ArrayList<SecurityScanEntity>> _collectionSecurityScan = new LongSparseArray<ArrayList<SecurityScanEntity>>();
            // The first pass creates one empty list per distinct active value; with LIMIT 1 that
            // is at most one key.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(13);
              if (_collectionSecurityScan.get(_tmpKey) == null) {
                _collectionSecurityScan.put(_tmpKey, new ArrayList<SecurityScanEntity>());
              }
            }
            // Rewinds the cursor so the header can be read from the first row after the fetch has
            // filled the lists.
            _cursor.moveToPosition(-1);
            __fetchRelationshipsecurityScanAscomTentaAndroidRepoMainEntitiesSecurityScanEntity(_collectionSecurityScan);
            final SecurityScan _result;
            // An empty header table yields null, and the Flow emits that null as its value.
            if (_cursor.moveToFirst()) {
              final SecurityScanHeaderEntity _tmpHeaderEntity;
              final Date _tmpScanTime;
              final Long _tmp;
              // scan_time is read as a long, and DateConverter turns it back into a Date, the
              // reverse of what the adapters do when binding.
              _tmp = _cursor.getLong(0);
              _tmpScanTime = DateConverter.INSTANCE.toDate(_tmp);
              final boolean _tmpAnalysing;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(1);
              // Flags were stored as 1 or 0, so any non-zero value reads as true.
              _tmpAnalysing = _tmp_1 != 0;
              final boolean _tmpAvAnalysing;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(2);
              _tmpAvAnalysing = _tmp_2 != 0;
              final boolean _tmpIpScanValid;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(3);
              _tmpIpScanValid = _tmp_3 != 0;
              final boolean _tmpTlsEnabled;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(4);
              _tmpTlsEnabled = _tmp_4 != 0;
              final boolean _tmpDnsSecure;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(5);
              _tmpDnsSecure = _tmp_5 != 0;
              final String _tmpDnsProvider;
              if (_cursor.isNull(6)) {
                _tmpDnsProvider = null;
              } else {
                _tmpDnsProvider = _cursor.getString(6);
              }
              final String _tmpDnsProtocol;
              if (_cursor.isNull(7)) {
                _tmpDnsProtocol = null;
              } else {
                _tmpDnsProtocol = _cursor.getString(7);
              }
              final String _tmpIsp;
              if (_cursor.isNull(8)) {
                _tmpIsp = null;
              } else {
                _tmpIsp = _cursor.getString(8);
              }
              final String _tmpCountryISO;
              if (_cursor.isNull(9)) {
                _tmpCountryISO = null;
              } else {
                _tmpCountryISO = _cursor.getString(9);
              }
              final String _tmpCountry;
              if (_cursor.isNull(10)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(10);
              }
              final String _tmpCity;
              if (_cursor.isNull(11)) {
                _tmpCity = null;
              } else {
                _tmpCity = _cursor.getString(11);
              }
              final String _tmpIpAddress;
              if (_cursor.isNull(12)) {
                _tmpIpAddress = null;
              } else {
                _tmpIpAddress = _cursor.getString(12);
              }
              final long _tmpActive;
              _tmpActive = _cursor.getLong(13);
              _tmpHeaderEntity = new SecurityScanHeaderEntity(_tmpScanTime,_tmpAnalysing,_tmpAvAnalysing,_tmpIpScanValid,_tmpTlsEnabled,_tmpDnsSecure,_tmpDnsProvider,_tmpDnsProtocol,_tmpIsp,_tmpCountryISO,_tmpCountry,_tmpCity,_tmpIpAddress,_tmpActive);
              final ArrayList<SecurityScanEntity> _tmpScanResults;
              // The list is looked up again by the row's active value. If none is found, a new
              // empty list is used, so SecurityScan is never built with a null list.
              final ArrayList<SecurityScanEntity> _tmpList = _collectionSecurityScan.get(_cursor.getLong(13));
              if (_tmpList != null) {
                _tmpScanResults = _tmpList;
              } else {
                _tmpScanResults = new ArrayList<SecurityScanEntity>();
              }
              _result = new SecurityScan(_tmpHeaderEntity,_tmpScanResults);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the pooled query object to Room once the callable is garbage-collected. The same
      // statement is reused for every emission until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updateScanHeader(final SecurityScanHeaderEntity scanHeader) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates the header rows whose active value matches the entity's. The affected-row count
      // from handle is discarded, so a header with no matching row changes nothing and reports
      // nothing.
      __updateAdapterOfSecurityScanHeaderEntity.handle(scanHeader);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
