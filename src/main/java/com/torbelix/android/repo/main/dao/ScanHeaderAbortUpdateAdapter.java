/*
 * Writes a SecurityScanHeaderEntity back into the security_scan_header table with an UPDATE OR
 * ABORT statement, matching rows by their active column rather than by a separate id. Room
 * prepares the statement from createQuery and then calls bind once per entity, so the placeholder
 * positions in the SQL and the indexes used in bind must stay in step.
 */
package com.torbelix.android.repo.main.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.repo.main.entities.SecurityScanHeaderEntity;

/**
 * The DAO uses this class only for plain header updates. The conflict clause makes a constraint
 * failure stop the statement with an error instead of replacing or ignoring rows.
 */
class ScanHeaderAbortUpdateAdapter extends EntityDeletionOrUpdateAdapter<SecurityScanHeaderEntity> {
  public ScanHeaderAbortUpdateAdapter(final RoomDatabase db) {
    super(db);
  }

  @Override
  @NonNull
  protected String createQuery() {
    return "UPDATE OR ABORT `security_scan_header` SET `scan_time` = ?,`analysing` = ?,`av_analysing` = ?,`ip_scan_valid` = ?,`tls_enabled` = ?,`dnssec` = ?,`dns_provider` = ?,`dns_protocol` = ?,`isp` = ?,`country_iso` = ?,`country` = ?,`city` = ?,`ip` = ?,`active` = ? WHERE `active` = ?";
  }

  @Override
  protected void bind(@NonNull final SupportSQLiteStatement statement,
      final SecurityScanHeaderEntity entity) {
    // Positions 1 to 14 follow the SET list in order. The Date is turned into a number through
    // DateConverter before it is bound.
    statement.bindLong(1, DateConverter.INSTANCE.toTimestamp(entity.getScanTime()));
    // Booleans are stored as 1 for true and 0 for false. The DAO reader matches this by treating
    // any non-zero value as true.
    final int _tmp_1 = entity.isAnalysing() ? 1 : 0;
    statement.bindLong(2, _tmp_1);
    final int _tmp_2 = entity.isAvAnalysing() ? 1 : 0;
    statement.bindLong(3, _tmp_2);
    final int _tmp_3 = entity.isIpScanValid() ? 1 : 0;
    statement.bindLong(4, _tmp_3);
    final int _tmp_4 = entity.isTlsEnabled() ? 1 : 0;
    statement.bindLong(5, _tmp_4);
    final int _tmp_5 = entity.isDnsSecure() ? 1 : 0;
    statement.bindLong(6, _tmp_5);
    // Each text column binds SQL NULL when its field is null, so a null never reaches bindString.
    if (entity.getDnsProvider() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getDnsProvider());
    }
    if (entity.getDnsProtocol() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getDnsProtocol());
    }
    if (entity.isProvider() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.isProvider());
    }
    if (entity.getCountryISO() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getCountryISO());
    }
    if (entity.getCountry() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getCountry());
    }
    if (entity.getCity() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getCity());
    }
    if (entity.getIpAddress() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getIpAddress());
    }
    // The same active value fills both the new active column (14) and the WHERE key (15), so a row
    // keeps its key. For example, for an entity with active 3, only rows whose active is 3 are
    // changed.
    statement.bindLong(14, entity.getActive());
    statement.bindLong(15, entity.getActive());
  }
}
